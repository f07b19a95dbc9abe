/*
 * Shows departments as one flat list, in which each department's header row is followed by rows
 * for its staff. addDepartments appends Department and Employee objects to a single items list,
 * and getView picks the row layout from the type of each item. Employee rows reuse recycled views
 * through a holder stored in the view tag, while department headers are inflated fresh each time.
 */
package com.ralvadex.dm.lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Department;
import com.ralvadex.dm.lib.domain.Employee;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.RoundedImageViewWithProgress;

import java.util.ArrayList;
import java.util.List;

public class DepartmentStaffAdapter extends BaseAdapter {

    /**
     * Each department followed by its non-null employees, in input order.
     */
    protected List<Object> items = null;

    private LayoutInflater inflater;

    protected Context context;

    public DepartmentStaffAdapter(final Context aContext, final List<Department> aDepartments) {
        context = aContext;
        items = new ArrayList<Object>();

        addDepartments(aDepartments);

        inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * aDepartments must be non-null. Departments whose staff is null or empty are skipped
     * entirely, and null employees are dropped. The method appends to the existing items and does
     * not call notifyDataSetChanged itself.
     */
    public void addDepartments(final List<Department> aDepartments) {
        for (int i = 0; i < aDepartments.size(); i++) {
            final Department department = aDepartments.get(i);

            if (department.staff != null && !department.staff.isEmpty()) {
                items.add(department);

                if (department.staff != null) {
                    for (int j = 0; j < department.staff.size(); j++) {
                        final Employee employee = department.staff.get(j);
                        if (employee != null) {
                            items.add(employee);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the three employee-row views, so a recycled row needs no new findViewById calls.
     */
    private static class EmployeeViewHolder   {
        public TextView nameView;
        public TextView jobTitleView;
        public RoundedImageViewWithProgress photoView;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int aPosition, final View aConvertView, final ViewGroup aParent) {
        View result;

        final Object item = getItem(aPosition);
        EmployeeViewHolder holder;

        // Only employee rows carry a tag, so a recycled header view, which has none, is never
        // reused here.
        if (aConvertView != null && aConvertView.getTag() != null) {
            result = aConvertView;
            holder = (EmployeeViewHolder) aConvertView.getTag();
        }
        else {
            result = inflater.inflate(R.layout.item_employee_list, aParent, false);

            holder = new EmployeeViewHolder();
            holder.nameView = (TextView) result.findViewById(R.id.ItemEmployee_Name);
            holder.jobTitleView = (TextView) result.findViewById(R.id.ItemEmployee_JobTitle);
            holder.photoView = (RoundedImageViewWithProgress) result.findViewById(R.id.ItemEmployee_Photo);
            // This styling is set once when the row is built, and recycled rows keep it.
            holder.photoView.getMainImageView().setOval(true);
            holder.photoView.getMainImageView().setBorderWidth(3);
            holder.photoView.getMainImageView().setBorderColor(context.getResources().getColor(R.color.app_pure_grey));

            result.setTag(holder);
        }

        if (item instanceof Employee) {
            final Employee employee = (Employee) item;

            // employee.photo must be non-null here. The thumbnail size in dp is converted to
            // pixels for the load.
            ImageLoader.loadIntoView(context, holder.photoView.getMainImageView(),
                    employee.photo.url, AppUtils.dpToPx(context, AppConfig.thumbnailSize));
            holder.nameView.setText(employee.fullName);
            holder.jobTitleView.setText(employee.title);
        } else if (item instanceof Department) {
            final Department department = (Department) item;

            // The header replaces the view chosen above, so a department row is never a recycled
            // employee row and carries no tag.
            result = LayoutInflater.from(context).inflate(R.layout.item_news_header_list, aParent, false);
            final TextView headerTextView = (TextView) result.findViewById(R.id.ItemNews_Header);
            headerTextView.setText(department.name);
        }
        else {
            result = null;
        }

        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int aPosition) {
        return items.get(aPosition);
    }

    @Override
    public long getItemId(final int aPosition) {
        // The position doubles as the id.
        return aPosition;
    }

}
