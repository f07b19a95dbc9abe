/*
 * Shows one work order in detail, received as a serializable intent extra, as a single list that
 * mixes section captions, labor lines, part lines and section totals. The adapter flattens the
 * order into DisplayRow items once, when it is built. For each non-empty section it adds a
 * caption, then that section's rows, then its total. Every row inflates one layout holding all
 * four sub-layouts, and the view holder makes exactly one visible per row type, so a recycled view
 * can switch type. Costs, hours and amounts are formatted by ServiceBookActivity's static helpers.
 */
package com.ralvadex.dm.lib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.WorkOrder;

import java.util.ArrayList;
import java.util.List;

public final class ServiceBookItemActivity extends BaseActivity {

    private ListView listView;
    private ServiceBookItemAdapter adapter;
    private WorkOrder order;
    private TextView emptyText;

    /**
     * Reading it back with getSerializableExtra means WorkOrder travels as a Serializable. The key
     * must match the one read in onCreate.
     */
    public static void start(Context context, WorkOrder order) {
        Intent intent = new Intent(context, ServiceBookItemActivity.class);
        intent.putExtra("service_book_item", order);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found before showOrder sets the adapter on listView.
        findViews();
        showContent();

        Intent intent = getIntent();
        // Same key as start writes; the cast expects the stored extra to be a WorkOrder.
        order = (WorkOrder)intent.getSerializableExtra("service_book_item");

        // Needs both order and listView set, which is why the view lookup and the intent read come
        // first.
        showOrder();
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_service_book_item;
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.service_list_view);
        emptyText = (TextView) findViewById(R.id.empty_list_text_view);
        listView.setEmptyView(emptyText);
    }

    /**
     * The rows are fixed when the adapter is built, so later changes to order would not show
     * without a new adapter.
     */
    private void showOrder() {
        adapter = new ServiceBookItemAdapter(this, order);
        listView.setAdapter(adapter);
    }

    private static final class ServiceBookItemAdapter extends BaseAdapter {

        protected Context context;
        protected WorkOrder order;
        private List<DisplayRow> rows;

        /**
         * Rows are built here, before getCount or getView can be called.
         */
        public ServiceBookItemAdapter(Context context, WorkOrder order) {
            this.context = context;
            this.order = order;
            this.rows = buildRows(order);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        public DisplayRow getRow(int position) {
            return rows.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getRow(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;
            ItemViewHolder holder = null;

            // Inflates and tags a holder only for a fresh view; a recycled view keeps the holder
            // from its earlier use.
            if (result == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                result = inflater.inflate(R.layout.service_book_item_service_list_item, parent, false);
                holder = new ItemViewHolder(result, context);
                result.setTag(holder);
            }

            holder = (ItemViewHolder) result.getTag();
            DisplayRow item = getRow(position);
            holder.bind(item);

            return result;
        }

        /**
         * Example: two labor rows and one parts row give caption, labor, labor, total, then
         * caption, part, total, which is seven rows. A null or empty section adds nothing, so an
         * order with neither gives zero rows and the empty view shows. Totals come from the
         * order's stored totals and are not summed from the rows.
         */
        private List<DisplayRow> buildRows(WorkOrder order) {
            List<DisplayRow> result = new ArrayList<DisplayRow>();

            if ((order.laborRows != null) && !order.laborRows.isEmpty()) {
                result.add(new DisplayRow(R.string.ServiceBookItemActivity_LaborsCaption));
                for (WorkOrder.LaborRow item : order.laborRows) {
                    result.add(new DisplayRow(item));
                }
                // The total comes last in its section, after all of that section's rows.
                result.add(new DisplayRow(order.totalLaborCost.floatValue()));
            }

            if ((order.autoPartsRows != null) && !order.autoPartsRows.isEmpty()) {
                result.add(new DisplayRow(R.string.ServiceBookItemActivity_AutoPartsCaption));
                for (WorkOrder.AutoPartsRow item : order.autoPartsRows) {
                    result.add(new DisplayRow(item));
                }
                result.add(new DisplayRow(order.totalAutoPartsCost.floatValue()));
            }

            return result;
        }

        private static final class ItemViewHolder {

            private Context context;
            private LinearLayout captionLayout;
            private TextView captionText;
            private LinearLayout totalCostLayout;
            private TextView totalCostText;
            private LinearLayout laborLayout;
            private TextView laborNameText;
            private TextView totalLaborCostText;
            private TextView laborHoursText;
            private TextView laborCostText;
            private TextView laborDiscountText;
            private LinearLayout autoPartsLayout;
            private TextView autoPartsNameText;
            private TextView totalAutoPartsCostText;
            private TextView autoPartsAmountText;
            private TextView autoPartsCostText;
            private TextView autoPartsDiscountText;

            /**
             * Each text view is looked up inside its own section layout, so the ids resolve within
             * that section.
             */
            private ItemViewHolder(View view, Context context) {
                this.context = context;

                captionLayout = (LinearLayout) view.findViewById(R.id.caption_layout);
                captionText = (TextView) captionLayout.findViewById(R.id.caption_text_view);

                totalCostLayout = (LinearLayout) view.findViewById(R.id.total_cost_layout);
                totalCostText = (TextView) totalCostLayout.findViewById(
                        R.id.total_cost_text_view);

                laborLayout = (LinearLayout) view.findViewById(R.id.labor_layout);

                laborNameText = (TextView) laborLayout.findViewById(R.id.labor_name_text_view);
                totalLaborCostText = (TextView) laborLayout.findViewById(
                        R.id.total_labor_cost_text_view);
                laborHoursText = (TextView) laborLayout.findViewById(R.id.labor_hours_text_view);
                laborCostText = (TextView) laborLayout.findViewById(R.id.labor_cost_text_view);
                laborDiscountText = (TextView) laborLayout.findViewById(
                        R.id.labor_discount_text_view);

                autoPartsLayout = (LinearLayout) view.findViewById(R.id.auto_parts_layout);

                autoPartsNameText = (TextView) autoPartsLayout.findViewById(
                        R.id.auto_parts_name_text_view);
                totalAutoPartsCostText = (TextView) autoPartsLayout.findViewById(
                        R.id.total_auto_parts_cost_text_view);
                autoPartsAmountText = (TextView) autoPartsLayout.findViewById(
                        R.id.auto_parts_amount_text_view);
                autoPartsCostText = (TextView) autoPartsLayout.findViewById(
                        R.id.auto_parts_cost_text_view);
                autoPartsDiscountText = (TextView) autoPartsLayout.findViewById(
                        R.id.auto_parts_discount_text_view);
            }

            /**
             * Read from resources on each call; every money value on this screen uses the ruble
             * symbol.
             */
            private String getCurrencySymbol() {
                return context.getString(R.string.ServiceBook_CurrencySymbolRuble);
            }

            /**
             * Every branch sets the visibility of all four sections, because a recycled view may
             * last have shown a different row type.
             */
            private void bind(DisplayRow item) {
                if (item.getType() == DisplayRow.RowType.CAPTION) {
                    captionLayout.setVisibility(View.VISIBLE);
                    totalCostLayout.setVisibility(View.GONE);
                    laborLayout.setVisibility(View.GONE);
                    autoPartsLayout.setVisibility(View.GONE);

                    int captionRes = item.getCaptionResId();
                    captionText.setText(context.getString(captionRes));
                } else if (item.getType() == DisplayRow.RowType.TOTAL_COST) {
                    captionLayout.setVisibility(View.GONE);
                    totalCostLayout.setVisibility(View.VISIBLE);
                    laborLayout.setVisibility(View.GONE);
                    autoPartsLayout.setVisibility(View.GONE);

                    // The Float is unboxed here; the format string receives the total and then the
                    // currency symbol.
                    float totalCost = item.getTotalCost();
                    String totalCostText = String.format(context.getString(
                            R.string.ServiceBookItemActivity_TotalCostFormat), totalCost,
                            getCurrencySymbol());
                    this.totalCostText.setText(totalCostText);

                    autoPartsLayout.setVisibility(View.GONE);
                } else if (item.getType() == DisplayRow.RowType.LABOR_ROW) {
                    captionLayout.setVisibility(View.GONE);
                    totalCostLayout.setVisibility(View.GONE);
                    laborLayout.setVisibility(View.VISIBLE);
                    autoPartsLayout.setVisibility(View.GONE);

                    WorkOrder.LaborRow laborItem = item.getLaborRow();
                    laborNameText.setText(laborItem.laborName);

                    String totalLaborCost = ServiceBookActivity.formatCost(context.getResources(),
                            laborItem.totalCost, getCurrencySymbol());
                    totalLaborCostText.setText(totalLaborCost);

                    // Uses the row's own unit text rather than a fixed unit, through the same
                    // helper the list screen shares.
                    String laborHours = ServiceBookActivity.formatLaborTime(context.getResources(),
                            laborItem.laborHours, laborItem.unit);
                    laborHoursText.setText(laborHours);

                    String laborCost = ServiceBookActivity.formatCost(context.getResources(),
                            laborItem.cost, getCurrencySymbol());
                    laborCostText.setText(laborCost);

                    // A non-zero percent is negated, so 10 becomes -10. Zero is kept as 0.0f,
                    // because multiplying it by -1 would give negative zero, which a float format
                    // can print with a minus sign. The format takes the percent, the discount cost
                    // and the symbol, in that order.
                    float laborDiscount = (laborItem.discountPercent != 0.0f)
                            ? -1 * laborItem.discountPercent : 0.0f;
                    String laborDiscountText = String.format(context.getString(
                            R.string.ServiceBookItemActivity_DiscountFormat), laborDiscount,
                            laborItem.discountCost, getCurrencySymbol());
                    this.laborDiscountText.setText(laborDiscountText);
                } else if (item.getType() == DisplayRow.RowType.AUTO_PARTS_ROW) {
                    captionLayout.setVisibility(View.GONE);
                    totalCostLayout.setVisibility(View.GONE);
                    laborLayout.setVisibility(View.GONE);
                    autoPartsLayout.setVisibility(View.VISIBLE);

                    WorkOrder.AutoPartsRow autoPartsItem = item.getAutoPartsRow();
                    autoPartsNameText.setText(autoPartsItem.autoPartsName);

                    String totalAutoPartsCost = ServiceBookActivity.formatCost(context.getResources(),
                            autoPartsItem.totalCost, getCurrencySymbol());
                    totalAutoPartsCostText.setText(totalAutoPartsCost);

                    // The amount is shown with the row's unit through the shared amount format.
                    String autoPartsAmount = ServiceBookActivity.formatAmount(context.getResources(),
                            autoPartsItem.amount, autoPartsItem.unit);
                    autoPartsAmountText.setText(autoPartsAmount);

                    String autoPartsCost = ServiceBookActivity.formatCost(context.getResources(),
                            autoPartsItem.cost, getCurrencySymbol());
                    autoPartsCostText.setText(autoPartsCost);

                    // Same sign rule as the labor discount: a non-zero percent is shown negated,
                    // and zero stays unsigned.
                    float autoPartsDiscount = (autoPartsItem.discountPercent != 0.0f)
                            ? -1 * autoPartsItem.discountPercent : 0.0f;
                    String autoPartsDiscountText = String.format(context.getString(
                            R.string.ServiceBookItemActivity_DiscountFormat), autoPartsDiscount,
                            autoPartsItem.discountCost, getCurrencySymbol());
                    this.autoPartsDiscountText.setText(autoPartsDiscountText);
                }
            }
        }

        /**
         * A tagged row: each constructor sets the type and exactly one payload, so the getters for
         * the other payloads return null. bind only calls the getter that matches the type.
         */
        private static final class DisplayRow {

            public enum RowType {CAPTION, TOTAL_COST, LABOR_ROW, AUTO_PARTS_ROW}

            private RowType type;
            private Integer captionRes;
            private Float totalCost;
            private WorkOrder.LaborRow laborRow;
            private WorkOrder.AutoPartsRow autoPartsRow;

            /**
             * Overloads are picked by argument type. Resource ids are ints, so they land here, and
             * totals are passed as floats through floatValue(), so they take the float
             * constructor.
             */
            public DisplayRow(int captionRes) {
                this.type = RowType.CAPTION;
                this.captionRes = captionRes;
            }

            public DisplayRow(float totalCost) {
                this.type = RowType.TOTAL_COST;
                this.totalCost = totalCost;
            }

            public DisplayRow(WorkOrder.LaborRow laborItem) {
                this.type = RowType.LABOR_ROW;
                this.laborRow = laborItem;
            }

            public DisplayRow(WorkOrder.AutoPartsRow autoPartsItem) {
                this.type = RowType.AUTO_PARTS_ROW;
                this.autoPartsRow = autoPartsItem;
            }

            public RowType getType() {
                return type;
            }

            public Integer getCaptionResId() {
                return captionRes;
            }

            public Float getTotalCost() {
                return totalCost;
            }

            public WorkOrder.LaborRow getLaborRow() {
                return laborRow;
            }

            public WorkOrder.AutoPartsRow getAutoPartsRow() {
                return autoPartsRow;
            }
        }
    }
}
