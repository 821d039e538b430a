/*
 * Shows a fixed FAQ list. Question and answer strings from resources are paired into FAQItem
 * objects and shown in a vertical RecyclerView through FAQAdapter. The back icon closes the
 * screen.
 */
package com.calvedor.tool.view.activity;

import android.os.Bundle;
import android.text.Html;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvedor.tool.R;
import com.calvedor.tool.databinding.ActivityFaqBinding;
import com.calvedor.tool.model.FAQItem;
import com.calvedor.tool.view.adapter.FAQAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity {

    private ActivityFaqBinding binding;
    private FAQAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "FAQActivity";

        // White status bar with dark icons, and a transparent navigation bar.
        ImmersionBar.with(this).navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .init();

        binding = ActivityFaqBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }


    private void initView(){
        // The list is built once, here, and is not rebuilt in onResume.
        adapter = new FAQAdapter(generateFaqList(), null, this);
        binding.rvFaqList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFaqList.setAdapter(adapter);


        binding.ivFaqBack.setOnClickListener((view) -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private List<FAQItem> generateFaqList(){
        // The titles and content arrays are paired by index. Each title needs an answer at the
        // same position, or the loop below throws ArrayIndexOutOfBoundsException.
        CharSequence[] titles = {
                getString(R.string.str_q_1),
                getString(R.string.str_q_2),
                getString(R.string.str_q_3),
                getString(R.string.str_q_4),
                getString(R.string.str_q_5),
                getString(R.string.str_q_6),
        };

        // The array is CharSequence so that plain strings and the styled output of Html.fromHtml
        // can sit together.
        CharSequence[] content = {
                getString(R.string.str_a_1),
                Html.fromHtml(getString(R.string.str_a_2)),
                Html.fromHtml(getString(R.string.str_a_3)),
                getString(R.string.str_a_4),
                getString(R.string.str_a_5),
                getString(R.string.str_a_6),
        };

        List<FAQItem> items = new ArrayList<>();
        // The titles array sets the count: six titles give six items.
        for (int i = 0; i < titles.length; i++) {
            items.add(new FAQItem(titles[i], content[i]));
        }
        return items;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
