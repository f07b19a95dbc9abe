/*
 * Shows a vehicle's service book, picked by a VIN from the intent, as a list of work orders under
 * a last-update line. onCreate shows the book at once if ServiceRepository already has it cached,
 * or a loading state if not, and then always starts a fresh load. Each successful load redraws the
 * screen from the repository cache through ServiceBookSource. Pull-to-refresh repeats the load
 * when a network is available, and tapping a row opens ServiceBookItemActivity for that work
 * order. The static format helpers are shared with the item screen.
 */
package com.ralvadex.dm.lib.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.ServiceBook;
import com.ralvadex.dm.lib.domain.WorkOrder;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ServiceBookActivity extends BaseActivity {

    private ListView listView;
    private TextView updateTimeText;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Holds only the VIN and is created in onCreate, before any show method reads from it.
     */
    private ServiceBookSource source = null;
    private WorkOrderAdapter adapter;
    private String vin;
    private TextView emptyText;

    /**
     * Public and static so other screens can reuse it; the resource format string must take a
     * float as its first argument, or String.format throws.
     */
    public static String formatLaborHours(Resources res, float hours) {
        String text = res.getString(R.string.ServiceBookActivity_LaborHoursFormat);

        String result = String.format(text, hours);

        return result;
    }

    /**
     * The resource format receives the hours first and the unit text second, in that order.
     */
    public static String formatLaborTime(Resources res, float hours, String measure) {
        String text = res.getString(R.string.ServiceBookActivity_LaborTimeFormat);

        String result = String.format(text, hours, measure);

        return result;
    }

    /**
     * The resource format receives the cost first and the currency symbol second; labor, parts and
     * per-row costs all go through here.
     */
    public static String formatCost(Resources res, float cost, String currencySymbol) {
        String text = res.getString(R.string.ServiceBookActivity_CostFormat);

        String result = String.format(text, cost, currencySymbol);

        return result;
    }

    public static String formatAmount(Resources res, float amount, String measure) {
        String text = res.getString(R.string.ServiceBookActivity_AmountFormat);

        String result = String.format(text, amount, measure);

        return result;
    }

    /**
     * A null or empty VIN is not put into the intent; onCreate reads the same "vin" key.
     */
    public static void start(Context context, String vin) {
        Intent intent = new Intent(context, ServiceBookActivity.class);
        if (!AppUtils.isEmptyString(vin))
            intent.putExtra("vin", vin);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackServiceBookOpened();

        Bundle bundle = getIntent().getExtras();
        this.vin = bundle.getString("vin");

        // The source must exist before showServiceBook runs, because that method reads the work
        // orders and update time from it.
        source = new ServiceBookSource(vin);
        findViews();

        // The cache check only chooses what to show first; loadServiceBook runs in both cases, so
        // cached content is refreshed as well.
        if (ServiceRepository.getInstance().getCachedServiceBook(vin) != null)
            showServiceBook();
        else
            showLoading();

        loadServiceBook();
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_service_book;
    }

    /**
     * A null time gives an empty string, so the update line still formats. The pattern gives
     * 24-hour hours and minutes, a comma, then day.month.year with a four-digit year.
     */
    private static String formatUpdateTime(Date time) {
        if (time != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);

            SimpleDateFormat format = new SimpleDateFormat("HH:mm, dd.MM.yyyy");
            String result = format.format(time.getTime());
            return result;
        } else {
            return "";
        }
    }

    private void findViews() {
        updateTimeText = (TextView) findViewById(R.id.update_time_text_view);

        listView = (ListView) findViewById(R.id.service_book_list_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.service_book_swipe_to_refresh_layout);
        emptyText = (TextView) findViewById(R.id.empty_list_text_view);
        // With the empty view set, the ListView shows emptyText in place of the list whenever the
        // adapter has no rows.
        listView.setEmptyView(emptyText);
    }

    /**
     * Can run more than once: once from the cache in onCreate and again after each successful
     * load. Each call builds a new adapter and sets the click and refresh listeners again,
     * replacing the earlier ones.
     */
    private void showServiceBook() {
        showContent();
        // Clears the spinner whether the load came from a swipe or from onCreate.
        swipeRefresh.setRefreshing(false);

        Date updateDate = source.getUpdateTime();
        String updateDateStr = formatUpdateTime(updateDate);
        final String dateText = String.format(
                getString(R.string.ServiceBookItemActivity_UpdateTimeFormat), updateDateStr);
        updateTimeText.setText(dateText);

        // The adapter keeps the list returned by the cached book at this moment; a later load
        // shows up only through the next call here.
        adapter = new WorkOrderAdapter(this, source.getWorkOrders());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as an index into the adapter's list.
                WorkOrder workOrder = adapter.getOrder(position);
                ServiceBookItemActivity.start(ServiceBookActivity.this, workOrder);
            }
        });

        // Without a network the spinner is cleared at once, so it does not stay on with no load
        // running.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // reload only when a network connection is available
                if (AppUtils.getNetworkType(ServiceBookActivity.this) != 0)
                    loadServiceBook();
                else
                    swipeRefresh.setRefreshing(false);
            }
        });

        // The dialog appears on every redraw with no orders, including after a refresh.
        if (source.getWorkOrders().isEmpty()) {
            showEmptyServiceBookDialog();
        }
    }

    private void showEmptyServiceBookDialog() {
        new InformationDialog(this, R.string.ServiceBookActivity_EmptyServiceBook).showDialog();
    }

    /**
     * Subscribes to the repository's load. onNext ignores the emitted book and redraws from the
     * cache through the source.
     */
    private void loadServiceBook() {
        ServiceRepository.getInstance()
                .loadServiceBook(vin)
                .subscribe(new ActivityErrorSubscriber<ServiceBook>(this) {
                    @Override public void onNext(ServiceBook serviceBook) {
                        showServiceBook();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // stop the loading state and the spinner, then report the error
                        showContent();
                        swipeRefresh.setRefreshing(false);
                        super.onError(e);
                    }
                });
    }

    /**
     * Adapter over the work order list. Item ids equal positions, and row views are recycled with
     * a holder kept in each view's tag.
     */
    private static final class WorkOrderAdapter extends BaseAdapter {

        protected Context context;
        protected List<WorkOrder> workOrders;

        public WorkOrderAdapter(Context context, List<WorkOrder> workOrders) {
            this.context = context;
            this.workOrders = workOrders;
        }

        @Override
        public int getCount() {
            return workOrders.size();
        }

        public WorkOrder getOrder(int position) {
            return workOrders.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getOrder(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;
            WorkOrderViewHolder holder = null;

            // Only a fresh row is inflated and given a holder. A recycled row already carries its
            // holder in the tag, which saves the findViewById lookups.
            if (result == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                result = inflater.inflate(R.layout.service_book_list_item, parent, false);
                holder = new WorkOrderViewHolder(result);
                result.setTag(holder);
            }

            // Read back from the tag in both cases, so new and recycled rows take the same binding
            // path.
            holder = (WorkOrderViewHolder) result.getTag();
            WorkOrder item = getOrder(position);
            bindRow(item, holder);

            return result;
        }

        /**
         * Both costs use the ruble symbol from the string resource and go through formatCost. The
         * mileage is passed as is to its own format string.
         */
        private void bindRow(WorkOrder item, WorkOrderViewHolder holder) {
            holder.workTypeView.setText(item.workType);

            String worksStartDate = DealerUtils.formatDateShortLocale(item.worksStartDate);
            holder.startDateView.setText(worksStartDate);

            holder.dealerNameView.setText(item.dealerName);

            String currencySymbol = context.getString(R.string.ServiceBook_CurrencySymbolRuble);
            String laborCost = formatCost(context.getResources(), item.totalLaborCost, currencySymbol);
            holder.laborCostView.setText(laborCost);

            String laborHours = formatLaborHours(context.getResources(), item.totalLaborHours);
            holder.laborHoursView.setText(laborHours);

            String mileage = String.format(
                    context.getString(R.string.ServiceBookActivity_MileageFormat), item.mileage);
            holder.mileageView.setText(mileage);

            String autoPartsCost = formatCost(context.getResources(), item.totalAutoPartsCost,
                    currencySymbol);
            holder.autoPartsCostView.setText(autoPartsCost);
        }

        /**
         * Caches the seven text views of one row so each bind only sets text.
         */
        private static final class WorkOrderViewHolder {

            private TextView workTypeView;
            private TextView startDateView;
            private TextView dealerNameView;
            private TextView laborHoursView;
            private TextView mileageView;
            private TextView laborCostView;
            private TextView autoPartsCostView;

            private WorkOrderViewHolder(View view) {
                workTypeView = (TextView)view.findViewById(R.id.work_type_text_view);
                startDateView = (TextView)view.findViewById(R.id.works_start_date_text_view);
                dealerNameView = (TextView)view.findViewById(R.id.dealer_name_text_view);
                laborHoursView = (TextView)view.findViewById(R.id.total_labor_hours_text_view);
                mileageView = (TextView)view.findViewById(R.id.mileage_text_view);
                laborCostView = (TextView)view.findViewById(R.id.total_labor_cost_text_view);
                autoPartsCostView = (TextView)view.findViewById(R.id.auto_parts_cost_text_view);
            }
        }
    }

    /**
     * Reads the repository cache on every call instead of keeping a copy, so each getter reflects
     * the cache at call time. Both getters return null when no book is cached for the VIN.
     */
    private static final class ServiceBookSource {

        private String vin;

        public ServiceBookSource(String vin) {
            this.vin = vin;
        }

        public List<WorkOrder> getWorkOrders() {
            ServiceBook book = ServiceRepository.getInstance().getCachedServiceBook(vin);
            return (book != null) ? book.getWorkOrders() : null;
        }

        public Date getUpdateTime() {
            ServiceBook book = ServiceRepository.getInstance().getCachedServiceBook(vin);
            return (book != null) ? book.getUpdateTime() : null;
        }
    }
}
