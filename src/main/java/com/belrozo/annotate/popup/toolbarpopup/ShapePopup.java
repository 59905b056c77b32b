/*
 * Builds the toolbar popup for picking a whiteboard shape: a recent row, a basic-shapes grid and a
 * flow-chart grid, each backed by its own MenuListAdapter filled from the static sItemMap table.
 * The constructor wires views and listeners, then starts in show-less mode. clExpand switches
 * between show-less and show-more through showLessOrMoreView, and typing in the search box runs
 * doSearch, which refilters both grids. afterShow reloads the recent list each time the popup
 * appears. Picking any item marks that value selected in all three adapters and forwards it to the
 * listener.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListAdapter;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.bk2;
import us.zoom.proguard.ny;
import us.zoom.proguard.q2;
import us.zoom.proguard.t21;
import us.zoom.proguard.ym2;
import us.zoom.videomeetings.R;

/**
 * @brief 形状
 */
public class ShapePopup extends BaseToolbarPopup implements IToolbarPopup, View.OnClickListener {

    /**
     * Shape id of the rectangle, taken from the enum ordinal like every other id in sItemMap, so
     * ids depend on the order of AnnoToolType.
     */
    public static final int RECTANGLE = AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE.ordinal();
    /**
     * Column count of every grid; the 14 basic shapes fill rows of 4, 4, 4 and 2, and the 12
     * flow-chart shapes fill three full rows.
     */
    private static final int GRID_COUNT = 4;

    /**
     * Category codes stored in column 0 of sItemMap, which getCommonPopupModels uses to split rows
     * between the two grids.
     */
    private static final int TYPE_BASIC_SHAPES = 1;
    private static final int TYPE_FLOW_CHART = 2;

    /**
     * Gets the chosen shape id and icon on each item click; null means clicks only update the
     * selection.
     */
    private @Nullable MenuListPopup.OnPopupFuncSelectedListener mListener;
    /**
     * One adapter per list; all three share the click handling from initAdapter and are kept on
     * the same selected value by setSelectedValue.
     */
    private final MenuListAdapter mRecentAdapter;
    private final MenuListAdapter mBasicsShapesAdapter;
    private final MenuListAdapter mFlowChartAdapter;

    /**
     * View fields stay null when the content view or the id lookup fails, so every use below
     * checks for null first.
     */
    private RecyclerView rvRecent;
    private RecyclerView rvBasics;
    private RecyclerView rvFlowChart;

    private View tvRecentTitle;
    private View llBasicShapes;
    private View llFlowChart;
    private View ivBasicShapes;
    private View ivFlowChart;
    private View ivExpand;
    private TextView tvExpand;
    private View ivClose;
    private TextView tvSearchEmptyTip;

    private View clExpand;
    private EditText edtSearch;

    /**
     * The popup starts in show-less mode; showLessOrMoreView is the only place that changes this
     * flag.
     */
    private boolean isShowLess = true;

    /**
     * Each row is {category, shape id, icon drawable, description string}; the lookups and filters
     * below read columns by index, so the column order must not change, and row order sets the
     * order shown in each grid.
     */
    public final static int[][] sItemMap = {
            // Shape类型，shape id，shape icon res id，content des
            {TYPE_BASIC_SHAPES, RECTANGLE, R.drawable.zm_ic_whiteboard_shape_rectangle, R.string.zm_whiteboard_accessibility_rectangle_289013},     //矩形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ROUNDEDRECTANGLE.ordinal(), R.drawable.zm_ic_whiteboard_shape_rounded_square, R.string.zm_whiteboard_accessibility_rounded_square_401903},   //圆角矩形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE.ordinal(), R.drawable.zm_ic_whiteboard_shape_circle, R.string.zm_whiteboard_accessibility_circle_289013},     //圆形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIAMOND.ordinal(), R.drawable.zm_ic_whiteboard_shape_diamond, R.string.zm_whiteboard_accessibility_diamond_289013},     //菱形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRIANGLE.ordinal(), R.drawable.zm_ic_whiteboard_shape_triganle, R.string.zm_whiteboard_accessibility_triangle_289013},     //三角形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEXAGON.ordinal(), R.drawable.zm_ic_whiteboard_shape_hexagon, R.string.zm_whiteboard_accessibility_hexagon_401903},     //六边形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_CLOUD.ordinal(), R.drawable.zm_ic_whiteboard_shape_cloud, R.string.zm_whiteboard_accessibility_cloud_401903},     //云
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT_RIGHT.ordinal(), R.drawable.zm_ic_whiteboard_shape_arrow_right_left, R.string.zm_whiteboard_accessibility_arrow_left_right_401903},     //左右箭头
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_RIGHT.ordinal(), R.drawable.zm_ic_whiteboard_shape_arrow_right, R.string.zm_whiteboard_accessibility_arrow_right_401903},     //右角箭头
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT.ordinal(), R.drawable.zm_ic_whiteboard_shape_arrow_left, R.string.zm_whiteboard_accessibility_arrow_left_401903},     //左角箭头
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OCTAGON.ordinal(), R.drawable.zm_ic_whiteboard_shape_octagon, R.string.zm_whiteboard_accessibility_octagon_401903},     //八边形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAR.ordinal(), R.drawable.zm_ic_whiteboard_shape_star, R.string.zm_whiteboard_accessibility_star_401903},     //星型
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PENTAGON.ordinal(), R.drawable.zm_ic_whiteboard_shape_pentagon, R.string.zm_whiteboard_accessibility_pentagon_401903},     //五边形
            {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEART.ordinal(), R.drawable.zm_ic_whiteboard_shape_heart, R.string.zm_whiteboard_accessibility_heart_401903},     //心形

            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DATA.ordinal(), R.drawable.zm_ic_whiteboard_shape_data, R.string.zm_whiteboard_accessibility_data_401903},     //数据
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_BARREL.ordinal(), R.drawable.zm_ic_whiteboard_shape_database, R.string.zm_whiteboard_accessibility_database_401903},     //数据库
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DELAY.ordinal(), R.drawable.zm_ic_whiteboard_shape_delay, R.string.zm_whiteboard_accessibility_delay_401903},     //时延
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY.ordinal(), R.drawable.zm_ic_whiteboard_shape_display, R.string.zm_whiteboard_accessibility_display_401903},     //显示
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOCUMENT.ordinal(), R.drawable.zm_ic_whiteboard_shape_document, R.string.zm_whiteboard_accessibility_document_401903},     //文档
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUALINPUT.ordinal(), R.drawable.zm_ic_whiteboard_shape_manual_input, R.string.zm_whiteboard_accessibility_manual_input_401903},     //手工输入
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MERGE.ordinal(), R.drawable.zm_ic_whiteboard_shape_merge, R.string.zm_whiteboard_accessibility_merge_401903},     //合并
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIDOC.ordinal(), R.drawable.zm_ic_whiteboard_shape_multi_document, R.string.zm_whiteboard_accessibility_multiple_document_401903},     //多个文档
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OFFPAGE.ordinal(), R.drawable.zm_ic_whiteboard_shape_off_page, R.string.zm_whiteboard_accessibility_off_page_401903},     //脱页连接
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREDEFPROCESS.ordinal(), R.drawable.zm_ic_whiteboard_shape_predefined_process, R.string.zm_whiteboard_accessibility_predefined_process_401903},     //预定义过程
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREPARATION.ordinal(), R.drawable.zm_ic_whiteboard_shape_preparaton, R.string.zm_whiteboard_accessibility_preparation_401903},     //准备
            {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TERMINATOR.ordinal(), R.drawable.zm_ic_whiteboard_shape_terminator, R.string.zm_whiteboard_accessibility_terminator_401903},     //终端
    };

    /**
     * getCommonPopupModels reads getContentView, so the adapters get real rows only if the
     * superclass constructor has already set the content view; otherwise they start empty and the
     * constructor returns before wiring any view.
     */
    public ShapePopup(Context context) {
        super(context);
        // Pans the window and asks for the keyboard so the search box can take text inside the
        // popup.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The recent adapter starts empty and is filled by setRecentData when the popup is shown.
        mRecentAdapter = new MenuListAdapter(new ArrayList<>());
        initAdapter(mRecentAdapter);
        // A null keyword is passed so that each grid starts with its whole category.
        mBasicsShapesAdapter = new MenuListAdapter(getCommonPopupModels(true, null));
        initAdapter(mBasicsShapesAdapter);
        mFlowChartAdapter = new MenuListAdapter(getCommonPopupModels(false, null));
        initAdapter(mFlowChartAdapter);
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        rvRecent = contentView.findViewById(R.id.rvRecent);
        if (rvRecent != null) {
            rvRecent.setAdapter(mRecentAdapter);
            rvRecent.setLayoutManager(new GridLayoutManager(context, GRID_COUNT));
        }

        rvBasics = contentView.findViewById(R.id.rvBasicShapes);
        if (rvBasics != null) {
            rvBasics.setAdapter(mBasicsShapesAdapter);
            rvBasics.setLayoutManager(new GridLayoutManager(context, GRID_COUNT));
        }

        rvFlowChart = contentView.findViewById(R.id.rvFlowChart);
        if (rvFlowChart != null) {
            rvFlowChart.setAdapter(mFlowChartAdapter);
            rvFlowChart.setLayoutManager(new GridLayoutManager(context, GRID_COUNT));
        }

        tvRecentTitle = contentView.findViewById(R.id.tvRecentTitle);
        llBasicShapes = contentView.findViewById(R.id.llBasicShapes);
        if (llBasicShapes != null) {
            llBasicShapes.setOnClickListener(this);
        }
        llFlowChart = contentView.findViewById(R.id.llFlowChart);
        if (llFlowChart != null) {
            llFlowChart.setOnClickListener(this);
        }
        ivBasicShapes = contentView.findViewById(R.id.ivBasicShapes);
        ivFlowChart = contentView.findViewById(R.id.ivFlowChart);
        ivExpand = contentView.findViewById(R.id.ivExpand);
        tvExpand = contentView.findViewById(R.id.tvExpand);
        clExpand = contentView.findViewById(R.id.clExpand);
        if (clExpand != null) {
            clExpand.setOnClickListener(this);
        }

        ivClose = contentView.findViewById(R.id.ivClose);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }

        // Filtering runs on every edit, including the clear done by the ivClose button.
        edtSearch = contentView.findViewById(R.id.edtSearch);
        View clSearch = contentView.findViewById(R.id.clSearch);
        if (edtSearch != null) {
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    doSearch(s.toString());
                }
            });

            // Keeps the popup focusable only while the search box has focus; update() applies the
            // changed flag to the window, and the box then asks for focus again.
            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (clSearch != null) {
                        clSearch.setSelected(hasFocus);
                    }
                    if (hasFocus) {
                        setFocusable(true);
                        update();
                        v.requestFocus();
                    } else {
                        setFocusable(false);
                        update();
                    }
                }
            });
        }

        // Ends in show-less mode, which hides the search box, the flow-chart section and the
        // recent row.
        tvSearchEmptyTip = contentView.findViewById(R.id.tvSearchEmptyTip);

        showLessOrMoreView(isShowLess);
    }

    /**
     * Sets the recent row and its title together. In show-less mode both are always hidden; in
     * show-more mode they appear only when bk2.e holds for the search text and t21.a does not hold
     * for the recent data.
     */
    private void checkRecentView() {
        if (edtSearch == null) {
            return;
        }
        Editable editable = edtSearch.getText();
        boolean showRecentView = false;
        if (!isShowLess) { // show more 的时候动态显示或隐藏布局
            showRecentView = bk2.e(editable);
        } else {
            showRecentView = false;
        }
        if (!showRecentView) {
            if (rvRecent != null) {
                rvRecent.setVisibility(View.GONE);
            }
            if (tvRecentTitle != null) {
                tvRecentTitle.setVisibility(View.GONE);
            }
        } else {
            boolean empty = t21.a(mRecentAdapter.getData());
            if (rvRecent != null) {
                rvRecent.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
            if (tvRecentTitle != null) {
                tvRecentTitle.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Refilters both grids for the keyword. A section with no hits is hidden, and one with hits is
     * expanded whatever its fold state was. Example: a keyword that matches only flow-chart
     * descriptions hides llBasicShapes, expands the flow chart and leaves the empty tip hidden.
     */
    private void doSearch(String keyword) {
        // isSearching is the negation of bk2.j on the keyword; it shows the clear button and hides
        // the show-more toggle.
        final boolean isSearching = !bk2.j(keyword);
        checkRecentView();

        if (ivClose != null) {
            ivClose.setVisibility(isSearching ? View.VISIBLE : View.GONE);
        }

        final List<CommonPopupModel> basics = getCommonPopupModels(true, keyword);
        boolean empty1 = t21.a(basics);
        if (llBasicShapes != null) {
            llBasicShapes.setVisibility(empty1 ? View.GONE : View.VISIBLE);
        }

        expandOrFoldView(ivBasicShapes, rvBasics, !empty1);
        // The adapter list is replaced after the fold state is set, so a section that comes back
        // from hidden shows the new rows at once.
        mBasicsShapesAdapter.setList(basics);

        final List<CommonPopupModel> flowChart = getCommonPopupModels(false, keyword);
        boolean empty2 = t21.a(flowChart);
        if (llFlowChart != null) {
            llFlowChart.setVisibility(empty2 ? View.GONE : View.VISIBLE);
        }
        expandOrFoldView(ivFlowChart, rvFlowChart, !empty2);
        mFlowChartAdapter.setList(flowChart);

        if (clExpand != null) {
            clExpand.setVisibility(isSearching ? View.GONE : View.VISIBLE);
        }
        // The tip appears only when both categories have no hits, and its text is formatted with
        // the keyword.
        if (tvSearchEmptyTip != null) {
            tvSearchEmptyTip.setVisibility(empty1 && empty2 ? View.VISIBLE : View.GONE);
            tvSearchEmptyTip.setText(tvSearchEmptyTip.getContext().getString(R.string.zm_wb_shape_search_empty_tip_410347, keyword));
        }
    }

    /**
     * Sets a section's arrow rotation, accessibility description and list visibility together. A
     * null isShow toggles: rotation 270 means folded, so it expands; any other rotation folds to
     * 270. Example: arrow at 0 and list visible gives isShow false, arrow turned to 270 and list
     * GONE. The exact float compare holds because only 0f and 270f are ever set here.
     */
    private void expandOrFoldView(View ivCategory, RecyclerView rvContent, @Nullable Boolean isShow) {
        if (ivCategory == null || rvContent == null) {
            return;
        }
        if (isShow == null) {
            isShow = ivCategory.getRotation() == 270f;
        }
        ivCategory.setRotation(isShow ? 0f : 270f);
        ivCategory.setContentDescription(ivCategory.getResources().getString(
                isShow ? R.string.zm_wb_shape_ax_expanded_401903 : R.string.zm_wb_shape_ax_collapsed_401903));
        rvContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns rows of one category in sItemMap order. When bk2.j holds for the keyword every row
     * of the category is taken. Otherwise a row is kept when its localized description,
     * lowercased, contains the lowercased keyword, so "ARR" matches a description such as "Arrow
     * right". A missing content view gives an empty list.
     */
    private List<CommonPopupModel> getCommonPopupModels(boolean isBasicShapes, String keyword) {
        List<CommonPopupModel> res = new ArrayList<>();
        View contentView = getContentView();
        if (contentView == null) {
            return res;
        }
        Context context = contentView.getContext();
        for (int[] it : sItemMap) {
            if ((isBasicShapes && it[0] == TYPE_BASIC_SHAPES)
                    || (!isBasicShapes && it[0] == TYPE_FLOW_CHART)) {
                if (bk2.j(keyword) || context.getString(it[3])
                        .toLowerCase().contains(keyword.toLowerCase())) {
                    res.add(new CommonPopupModel(it[1], it[2], it[3]));
                }
            }
        }
        return res;
    }

    /**
     * Linear scan by shape id: returns the first matching description string id, or -1 when the id
     * is not in the table.
     */
    public static int getToolbarContentDesByShapeType(int shapeType) {
        for (int[] it : sItemMap) {
            if (it[1] == shapeType) {
                return it[3];
            }
        }
        return -1;
    }

    /**
     * Same scan as above, but returns the icon drawable id, or -1 for an unknown shape id.
     */
    public static int getToolbarResIdByShapeType(int shapeType) {
        for (int[] it : sItemMap) {
            if (it[1] == shapeType) {
                return it[2];
            }
        }
        return -1;
    }

    /**
     * Installs a click handler that reads the model at the clicked position from this adapter's
     * own data, so one handler works for all three lists.
     */
    private void initAdapter(MenuListAdapter adapter) {
        adapter.setOnItemClickListener(new ny() {
            @Override
            public void onItemClick(@NonNull q2<?, ?> baseAdapter, @NonNull View view, int position) {
                final CommonPopupModel itemModel = (CommonPopupModel) adapter.getData().get(position);
                if (itemModel == null) {
                    return;
                }
                // Selection is updated before the listener is called, so all three grids already
                // show the new choice when it reacts.
                setSelectedValue(itemModel.getValue());
                if (mListener != null) {
                    mListener.onPopupFuncSelect(itemModel.getValue(), itemModel.getSrcResId());
                }
            }
        });
    }

    /**
     * Builds the recent list in the order of the given ids. Ids not in sItemMap are dropped, and
     * an id repeated in the input appears once per repeat. A null array gives an empty list.
     */
    private void setRecentData(long[] recentlyShapes) {
        List<CommonPopupModel> list = new ArrayList<>();
        if (recentlyShapes != null) {
            for (int i = 0; i < recentlyShapes.length; i++) {
                for (int[] it : sItemMap) {
                    if (recentlyShapes[i] == it[1]) {
                        list.add(new CommonPopupModel(it[1], it[2], it[3]));
                    }
                }
            }
        }
        mRecentAdapter.setList(list);
        // Visibility is rechecked because whether the recent data is empty may have changed.
        checkRecentView();
    }

    /**
     * Applies show-less or show-more to every section. Show-less hides the search box, both
     * category headers and the flow chart, and keeps only the basic grid at a fixed height.
     * Show-more shows and expands both categories and lets the basic grid wrap its content.
     */
    private void showLessOrMoreView(boolean isShowLess) {
        this.isShowLess = isShowLess;
        View contentView = getContentView();
        if (contentView == null || contentView.getContext() == null) {
            return;
        }

        View clSearch = contentView.findViewById(R.id.clSearch);
        if (clSearch != null) {
            clSearch.setVisibility(isShowLess ? View.GONE : View.VISIBLE);
        }

        // Must run after the flag is stored above, since checkRecentView reads isShowLess.
        checkRecentView();

        if (llFlowChart != null) {
            llFlowChart.setVisibility(isShowLess ? View.GONE : View.VISIBLE);
        }
        expandOrFoldView(ivFlowChart, rvFlowChart, !isShowLess);

        if (tvExpand != null) {
            tvExpand.setText(isShowLess ? R.string.zm_wb_shape_more_shapes_401903 : R.string.zm_wb_shape_show_less_401903);
        }
        if (ivExpand != null) {
            ivExpand.setRotation(isShowLess ? 0f : 180f);
        }

        if (llBasicShapes != null) {
            llBasicShapes.setVisibility(isShowLess ? View.GONE : View.VISIBLE);
        }
        // In show-less mode this call hides rvBasics; the block below then makes it visible again,
        // so these steps must stay in this order.
        expandOrFoldView(ivBasicShapes, rvBasics, !isShowLess);

        if (rvBasics != null) {
            final ViewGroup.LayoutParams layoutParams = rvBasics.getLayoutParams();
            if (layoutParams != null) {
                // Show-less gives the grid the height ym2.b returns for 96f, which the nearby note
                // describes as the first row; show-more lets it grow to all rows.
                layoutParams.height = isShowLess ? ym2.b(rvBasics.getContext(), 96f) : ViewGroup.LayoutParams.WRAP_CONTENT;
                rvBasics.setLayoutParams(layoutParams);
            }
            if (isShowLess) { // show less 的时候显示第一行
                rvBasics.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on each show, so the recent row reflects the latest shapes; with no annotation instance
     * the previous recent list is kept.
     */
    @Override
    protected void afterShow() {
        super.afterShow();
        final ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            setRecentData(instance.getAnnoUIControllerMgr().getRecentlyShapes());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_toolbar_popup_shape;
    }

    /**
     * Prefers the basic grid's current value; when that is -1 it returns the flow-chart grid's
     * value, which may itself be -1. The recent adapter is not consulted.
     */
    public int getSelectedValue() {
        int selectedBasicsValue = mBasicsShapesAdapter.getCurrentValue();
        if (selectedBasicsValue != -1) {
            return selectedBasicsValue;
        } else {
            return mFlowChartAdapter.getCurrentValue();
        }
    }

    /**
     * A header click toggles only its own section; clExpand flips the show mode; ivClose clears
     * the text, which fires afterTextChanged and so runs doSearch with an empty keyword.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.llBasicShapes) {
            expandOrFoldView(ivBasicShapes, rvBasics, null);
        } else if (viewId == R.id.llFlowChart) {
            expandOrFoldView(ivFlowChart, rvFlowChart, null);
        } else if (viewId == R.id.clExpand) {
            showLessOrMoreView(!isShowLess);
        } else if (viewId == R.id.ivClose) {
            if (edtSearch != null) {
                edtSearch.setText("");
            }
        }
    }

    public void setListener(@Nullable MenuListPopup.OnPopupFuncSelectedListener listener) {
        mListener = listener;
    }

    /**
     * The same value is set on all three adapters so a shape shown in both the recent row and its
     * category grid appears selected in both.
     */
    public void setSelectedValue(int selectedValue) {
        mRecentAdapter.setCurrentValue(selectedValue);
        mBasicsShapesAdapter.setCurrentValue(selectedValue);
        mFlowChartAdapter.setCurrentValue(selectedValue);
    }
}
