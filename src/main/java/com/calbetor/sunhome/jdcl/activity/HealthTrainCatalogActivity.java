/*
 * Reuses CatalogActivity's catalogue flow but shows it as a grid with an image adapter.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.CatalogMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 康复训练 catalogue: the catalogue walk of CatalogActivity, shown as a grid of the entries'
 * pictures.
 */
public class HealthTrainCatalogActivity extends CatalogActivity {

    @Override
    protected AbsListView initCatalogView() {
        setContentView(R.layout.activity_health_train_catalog);
        return (GridView) findViewById(R.id.gvHealthTrainCatalog);
    }

    @Override
    protected ListAdapter getCatalogAdapter() {
        List<String> imgUrls = new ArrayList<String>();
        // Builds one URL per catalogue entry in the same order, so grid position N is entry N of
        // catalogHttpResult.message. Each img_url is appended to a fixed upload root.
        for (CatalogMessage cm : catalogHttpResult.message) {
            imgUrls.add("http://203.0.113.10/Uploads" + cm.img_url);
        }
        return new NetImageAdapter(this, imgUrls);
    }
}
