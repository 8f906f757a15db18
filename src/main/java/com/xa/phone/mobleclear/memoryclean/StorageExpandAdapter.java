/*
 * Renders JunkGroup entries as an expandable list. A group row shows the name, the total text, and
 * either a spinner while its scan runs or a check mark. A child row shows an icon, name, size and
 * mark. Loading is tracked by position in mLoading. Checks are kept in the JunkInfo objects, so on
 * a tap the adapter only toggles and redraws.
 */
package com.xa.phone.mobleclear.memoryclean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xa.phone.mobleclear.R;
import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils;
import com.xa.phone.mobleclear.memoryclean.backdata.StorageContact;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The junk groups and their items. The check marks choose what is cleaned; a tap on a group row
 * goes to the screen's groupClick.
 */
public class StorageExpandAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * Every entry must be a JunkGroup at the index equal to its type, because getGroup casts and
     * setData writes by type.
     */
    private final List<MultiItemEntity> mData;
    /** The groups whose scan still runs. */
    private final Set<Integer> mLoading = new HashSet<>();

    public StorageExpandAdapter(Context context, List<MultiItemEntity> data) {
        mContext = context;
        mData = data;
    }

    public List<MultiItemEntity> getData() {
        return mData;
    }

    /**
     * Replaces the entry at the group's type index; for example, a TYPE_LOG group goes to position
     * 3.
     */
    public void setData(JunkGroup group) {
        mData.set(group.getType(), group);
        notifyDataSetChanged();
    }

    public void setItemTotalSize(int position, String total) {
        getGroup(position).setTotalText(total);
        notifyDataSetChanged();
    }

    /**
     * Marks every group as loading; each one then waits for its own dismissItemDialog.
     */
    public void showItemDialog() {
        for (int i = 0; i < mData.size(); i++) {
            mLoading.add(i);
        }
        notifyDataSetChanged();
    }

    public void dismissItemDialog(int position) {
        mLoading.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public JunkGroup getGroup(int groupPosition) {
        return (JunkGroup) mData.get(groupPosition);
    }

    @Override
    public JunkInfo getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and are declared unstable, so the list treats them as valid only
        // for the current data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view and listener below is set again for this group.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.storage_group_item, parent, false);
        JunkGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.group_name)).setText(group.getName());
        ((TextView) view.findViewById(R.id.group_size)).setText(group.getTotalText());
        boolean loading = mLoading.contains(groupPosition);
        view.findViewById(R.id.group_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        View check = view.findViewById(R.id.group_check);
        // While loading, the mark is hidden, so a group can't be checked before its items arrive.
        check.setVisibility(loading ? View.GONE : View.VISIBLE);
        check.setSelected(group.isChecked());
        check.setOnClickListener(v -> {
            // With some items unchecked the group reads as unchecked, so the tap checks them all;
            // for example, 2 of 3 checked becomes 3 of 3.
            group.setChecked(!group.isChecked());
            notifyDataSetChanged();
        });
        // The context must implement StorageContact.View, or the tap throws a ClassCastException;
        // isExpanded is the value captured when the row was bound.
        view.setOnClickListener(v -> ((StorageContact.View) mContext).groupClick(isExpanded, groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.storage_child_item, parent, false);
        JunkInfo info = getChild(groupPosition, childPosition);
        // Rows without a package name, or for an app that is not installed, get null here and fall
        // back to the default icon.
        Drawable icon = IconPreview.getIcon(info.getPackageName());
        ImageView iconView = view.findViewById(R.id.child_icon);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(R.mipmap.main_clan_icon);
        }
        ((TextView) view.findViewById(R.id.child_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.child_size)).setText(ByteSizeToStringUnitUtils.byteToStringUnit(info.getSize()));
        View check = view.findViewById(R.id.child_check);
        check.setSelected(info.isChecked());
        check.setOnClickListener(v -> {
            info.setChecked(!info.isChecked());
            // Redrawing everything also refreshes the group mark, whose state depends on this
            // child.
            notifyDataSetChanged();
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
