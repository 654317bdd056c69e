/*
 * Builds a side-anchored popup with no dimmed background that lists the plugin tools named in a
 * bundled JSON asset and hands the chosen one back through UIFloatingBack. The constructor runs
 * init, which reads the asset via readJsonFromAssets, turns recognised names into UIBean entries
 * in initData, fills a one- or two-column grid and, once laid out, caps the grid's height at four
 * rows. The root view starts invisible, and show slides the window in from the side given by left.
 * dismiss slides it back out before really closing, so every close path, item taps included,
 * animates.
 */
package com.plugin.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.plugin.ui.adapter.UIFloatingAdapter;
import com.plugin.ui.entiy.UIBean;
import com.plugin.ui.utils.FastClickUtils;
import com.plugin.ui.utils.ResIdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIFloatingDialog extends Dialog {

    /**
     * Side the popup hugs; it also picks which close button shows and which way both slide
     * animations run, and only the constructor sets it.
     */
    private boolean left = true;
    /**
     * Receives the tapped entry; when it is null, item taps neither report anything nor close the
     * popup.
     */
    private UIFloatingBack callBack;
    private RecyclerView recyclerView;

    public UIFloatingDialog(Context context, boolean left, UIFloatingBack callBack) {
        super(context);
        this.left = left;
        this.callBack = callBack;
        init();
    }


    private void init() {
        setContentView(ResIdUtils.layout(getContext(), "ui_floating_dialog_layout"));
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 关闭背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER_VERTICAL | (left ? Gravity.LEFT : Gravity.RIGHT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(0);//禁用默认动画
        // Kept hidden until show has a measured decor width to start the slide from, so the popup
        // never flashes at its final place first.
        findViewById(ResIdUtils.id(getContext(), "ui_floating_dialog_root")).setVisibility(View.INVISIBLE);
        recyclerView = findViewById(ResIdUtils.id(getContext(), "ui_floating_rv"));
        // Only one close button is visible: a left-anchored popup shows the right-hand one, and
        // the reverse.
        findViewById(ResIdUtils.id(getContext(), "qc_click_floating_left")).setVisibility(!left ? View.VISIBLE : View.GONE);
        findViewById(ResIdUtils.id(getContext(), "qc_click_floating_right")).setVisibility(!left ? View.GONE : View.VISIBLE);

        List<UIBean> data = initData();
        // A single entry gets one column and two or more get two, so 3 entries lay out as 2 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), data.size() <= 1 ? 1 : 2);
        recyclerView.setLayoutManager(layoutManager);
        UIFloatingAdapter adapter = new UIFloatingAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);

        findViewById(ResIdUtils.id(getContext(), "qc_click_floating_left")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickUtils reports as too quick are ignored.
                if (FastClickUtils.isFastClick()) return;
                // Goes through the overridden dismiss, so the popup slides out before it closes.
                dismiss();

            }
        });
        findViewById(ResIdUtils.id(getContext(), "qc_click_floating_right")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) return;
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new UIFloatingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UIBean item, int position) {
                if (FastClickUtils.isFastClick()) return;
                // The popup closes only after the callback has been told which tool was picked.
                if (callBack != null) {
                    callBack.click(item, position);
                    dismiss();
                }
            }
        });
        // Must run after setAdapter, because the deferred measurement reads the adapter back from
        // the RecyclerView.
        limitRecyclerViewHeight(recyclerView, data);
    }

    /**
     * Maps each string in the asset's plugins array to a menu entry; unknown names are skipped and
     * a repeated name adds a repeated entry. The type values 0 and 1 are what UIFloatingView's
     * callback switches on to open a tool.
     */
    private List<UIBean> initData() {
        String settings = readJsonFromAssets(getContext(), "pluginSettings.json");
        List<UIBean> list = new ArrayList<>();
        // If the asset text is missing or malformed, the JSONException is caught and the entries
        // gathered so far, possibly none, are returned.
        try {
            JSONObject jsonObject = new JSONObject(settings);
            JSONArray jsonArray = jsonObject.getJSONArray("plugins");
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.getString(i);
                switch (json) {
                    case "JiaSuQi_UI":
                        UIBean speedBean = new UIBean();
                        speedBean.setName("加速器");
                        speedBean.setImageId("ui_speed_item_icon");
                        speedBean.setType(1);
                        list.add(speedBean);
                        break;
                    case "LianDianQi_UI":
                        UIBean clickBean = new UIBean();
                        clickBean.setName("连点器");
                        clickBean.setImageId("ui_click_item_icon");
                        clickBean.setType(0);
                        list.add(clickBean);
                        break;

                }
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;


    }

    @Override
    public void show() {
        super.show();
        View contentView = getWindow().getDecorView();
        // Deferred until the decor view is laid out so getWidth returns its real width; a
        // 300-pixel-wide popup on the right starts at translationX 300 and slides to 0 in 300 ms.
        contentView.post(() -> {
                    findViewById(ResIdUtils.id(getContext(), "ui_floating_dialog_root")).setVisibility(View.VISIBLE);
                    // 设置初始位置（不可见状态）
                    contentView.setTranslationX(!left ? contentView.getWidth() : -contentView.getWidth());
                    contentView.animate()
                            .translationX(0)
                            .setDuration(300)
                            .start();

                }
        );
    }

    @Override
    public void dismiss() {
        View contentView = getWindow().getDecorView();
        // Mirror of show: the window moves one full width toward its own screen edge.
        float targetX = !left ? contentView.getWidth() : -contentView.getWidth();

        // The real close waits for the end action; closing at once would cut the slide off.
        contentView.animate()
                .translationX(targetX)
                .setDuration(300)
                .withEndAction(() -> super.dismiss())
                .start();
    }

    /**
     * Implemented by the caller to act on a tapped entry; position is the entry's index in the
     * list.
     */
    public interface UIFloatingBack {
        void click(UIBean item, int position);
    }


    /**
     * Sizes the list from one measured row so that whole rows show, at most four, with any further
     * rows scrolling.
     */
    private void limitRecyclerViewHeight(RecyclerView recyclerView, List<UIBean> list) {
        // 等待布局完成后再测量
        recyclerView.post(() -> {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            // 创建并测量第一个item的ViewHolder
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(0));
            // A throwaway holder for item 0 is bound but never attached, only to measure it; every
            // row is taken to be as tall as the first.
            adapter.bindViewHolder(viewHolder, 0);

            // 获取item的测量高度
            viewHolder.itemView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            int itemHeight = viewHolder.itemView.getMeasuredHeight();

            // 计算需要显示的行数（最多四行）

            int totalItem = list.size() / 2 >= 4 ? 4 : list.size() / 2;
            // Together these give ceil(n / 2) rows capped at 4: 5 entries give 2 + 1 = 3 rows and
            // 9 give 4. The added 20 pixels pad below the rows.
            totalItem = list.size() / 2 < 4 && list.size() % 2 != 0 ? totalItem + 1 : totalItem;
            int totalHeight = itemHeight * totalItem + 20;
            // 设置RecyclerView的高度
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = totalHeight;
            recyclerView.setLayoutParams(params);
        });
    }

    /**
     * Joins the asset's lines with no separators, which JSON tolerates; if opening or reading
     * fails, the error is printed and whatever text was read so far is returned.
     */
    public String readJsonFromAssets(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            reader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
