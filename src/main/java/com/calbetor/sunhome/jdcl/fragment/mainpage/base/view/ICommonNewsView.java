/*
 * View contract for news lists, adding a callback that receives loaded NewsInfoWrapper data of
 * NewsItem entries.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base.view;

import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter.IMvpView;

public interface ICommonNewsView extends IMvpView {
    void loadSuccess(NewsInfoWrapper<NewsItem> data);
}
