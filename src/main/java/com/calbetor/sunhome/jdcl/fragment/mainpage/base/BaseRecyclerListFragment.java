package com.calbetor.sunhome.jdcl.fragment.mainpage.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anthony.rvhelper.adapter.MultiItemTypeAdapter;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;

/**
 * Paged list in a RecyclerView under a SwipeRefreshLayout. Pulling down asks for the first page
 * again and scrolling to the end asks for the next one while pages remain; both go through
 * loadData, which the subclass overrides to make the request. When the answer arrives the subclass
 * calls finishLoading and fills mRecyclerAdapter, keeping mCurrentPageIndex and mPageCount.
 * The layout from getLayoutId holds R.id.swipe_refresh and R.id.recycler_view.
 */
public abstract class BaseRecyclerListFragment extends BaseFragment {

    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected MultiItemTypeAdapter mRecyclerAdapter;
    protected int mCurrentPageIndex = getInitPageIndex();
    protected int mPageCount = getInitPageIndex();
    protected String mKeyword;
    private boolean mLoading;

    protected abstract int getLayoutId();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    protected abstract MultiItemTypeAdapter getAdapter();

    protected abstract MultiItemTypeAdapter.OnItemClickListener getItemListener();

    protected abstract String getRequestUrl(int index);

    protected int getInitPageIndex() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mRecyclerAdapter = getAdapter();
        mRecyclerAdapter.setOnItemClickListener(getItemListener());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the end asks for more.
                if (dy > 0 && !mLoading && mCurrentPageIndex < mPageCount
                        && !recyclerView.canScrollVertically(1)) {
                    loadData(mCurrentPageIndex + 1, mKeyword);
                }
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(getInitPageIndex(), mKeyword);
            }
        });
    }

    /**
     * Records the request; subclasses call super, then send it.
     */
    protected void loadData(int requestPageIndex, String keyword) {
        mLoading = true;
        mKeyword = keyword;
    }

    protected void finishLoading() {
        mLoading = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A failed request leaves the list and the page index as they were.
     */
    protected void onErrorDataReceived() {
        showErrorToast("加载失败，请稍后重试");
    }
}
