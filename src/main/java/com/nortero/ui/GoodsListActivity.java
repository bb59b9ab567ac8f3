/*
 * Lists goods for a category or a special, depending on the extras sent by CategoryExActivity. It
 * turns type, id and title into a header and a set of query parameters. It then places a
 * CateageFragment built from those parameters and the goods-category URI into the list container.
 * The header's back button closes the screen and its right button opens search.
 */
package com.nortero.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.db.MyContentProvider;
import com.nortero.fragment.BaseHomeFragment;
import com.nortero.fragment.CateageFragment;
import com.nortero.utils.CommonMethod;

import java.util.HashMap;
import java.util.Map;

public class GoodsListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        initView();
    }

    void initView() {
        Bundle bundle = getIntent().getExtras();
        // Type 1 selects a category query keyed by catid. Any other value, such as 0 from a tag
        // tap, selects a special query keyed by sid.
        int type = bundle.getInt("type");
        String id = bundle.getString("id");
        String title = bundle.getString("title");
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        final View rightbtn = findViewById(R.id.right_button);
        rightbtn.setVisibility(View.VISIBLE);
        final View leftbtn = findViewById(R.id.back_image);
        leftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonMethod.showSearch(GoodsListActivity.this);
            }
        });

        Map<String, String> mapParam = new HashMap<String, String>();
        if (type == 1) {
            mapParam.put("m", "content");
            mapParam.put("c", "index");
            mapParam.put("a", "getgoodsbycatid");
            // Concatenating with an empty string turns a null id into the text "null" rather than
            // a null value.
            mapParam.put("catid", id + "");
        } else {
            mapParam.put("m", "special");
            mapParam.put("c", "index");
            mapParam.put("a", "specialdetail");
            mapParam.put("sid", id + "");
        }
        // Each launch builds a new fragment with these parameters and replaces whatever is in the
        // list container.
        BaseHomeFragment fragment = new CateageFragment(mapParam, MyContentProvider.ANKO_GOODS_CATEGORY_URI);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.id_fragment_list_view, fragment);
        fragmentTransaction.commit();
    }

}
