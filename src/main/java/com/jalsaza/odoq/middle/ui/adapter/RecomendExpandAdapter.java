/*
 * Backs an ExpandableListView of recommended content. Each GroupItem is a titled header, and each
 * of its ChildItems is a rich-text row; a child that has options also gets one inflated row per
 * option. Data arrives through setData and is read in place. getGroupCount reports zero until
 * then, or after clearData, so the list asks for no groups. getChildType splits children into two
 * view types so recycled rows of one kind are never handed to the other. The mAnalyShow flag
 * decides whether correct options are highlighted when option rows are built.
 */
package com.jalsaza.odoq.middle.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaza.odoq.middle.R;
import com.jalsaza.odoq.middle.common.Constants;
import com.jalsaza.odoq.middle.ui.entity.Option;
import com.jalsaza.odoq.middle.ui.entity.SourceType;
import com.jalsaza.odoq.middle.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class RecomendExpandAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * When true, createOptionItem paints options whose correct value is 1 with the right-answer
     * background and white text; it is false by default.
     */
    private boolean mAnalyShow=false;

    /**
     * The list is held by reference, not copied, so edits made by the caller show up on the next
     * redraw.
     */
    private List<GroupItem> items;

    /**
     * Replaces the list without notifying the view; call notifyDataSetChanged afterwards so the
     * list redraws.
     */
    public void setData(List<GroupItem> items) {
        this.items = items;
    }
    /**
     * Drops the data so getGroupCount returns 0; the list still needs notifyDataSetChanged to
     * clear on screen.
     */
    public void clearData() {
        items=null;
    }
    /**
     * Affects only option rows built after the call, because highlighting is applied inside
     * createOptionItem.
     */
    public void setAnalyShow(boolean flag) {
        this.mAnalyShow=flag;
    }
    public RecomendExpandAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Cached views of a child row, stored as the row's tag so a recycled row skips findViewById.
     */
    public static class ChildHolder {
        public LinearLayout recomend_content_panel;
        public CustomTextView recomend_content_mtextview;
        public LinearLayout recomend_option_panel;

    }
    public static class GroupHolder {
        public TextView title;
        public ImageView indicator;
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes setData has supplied a list; it is reached only for groups that getGroupCount
        // reported.
        return items.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).items.get(childPosition);
    }

    /**
     * Child view type ids: 0 for plain text rows and 1 for rows with options. TYPE_MAX_COUNT is 2
     * and must stay one above the largest id, because the list sizes its recycle pools from it.
     */
    private static final int TYPE_NORMAL =0;
    private static final int TYPE_OPTIONS =1;
    private static final int TYPE_MAX_COUNT = TYPE_OPTIONS +1;
    @Override
    public int getChildTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ChildItem item=(ChildItem) getChild(groupPosition, childPosition);
        // Example: a child with 4 options gets TYPE_OPTIONS (1), and one with an empty list gets
        // TYPE_NORMAL (0).
        return (item.options.size()>0)?TYPE_OPTIONS:TYPE_NORMAL;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns only the child index, so children at the same index in different groups share an id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupItem item = (GroupItem)getGroup(groupPosition);
        GroupHolder holder;
        // Inflates and caches the title and arrow views only for a fresh row; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.recomend_expand_group, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.recomend_group_title);
            holder.indicator =(ImageView) convertView.findViewById(R.id.recomend_group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.title.setText(item.title);
        // The arrow is reset on every bind because a recycled header may come from a group in the
        // other state.
        if(isExpanded){
            holder.indicator.setBackgroundResource(R.drawable.drawable_arrow_up_unexpand_normall);
        }else{
            holder.indicator.setBackgroundResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        ChildItem item=(ChildItem)getChild(groupPosition, childPosition);
        // Both branches inflate the same layout. The split only keeps rows with options out of the
        // plain-row pool, whose option panel is never filled.
        switch (getChildType(groupPosition, childPosition)){
            case TYPE_NORMAL:
                if (convertView == null) {
                    holder = new ChildHolder();
                    convertView = inflater.inflate(R.layout.recomend_expand_child, parent, false);
                    holder.recomend_content_panel = (LinearLayout) convertView.findViewById(R.id.recomend_content_panel);
                    holder.recomend_content_mtextview = (CustomTextView)convertView.findViewById(R.id.recomend_content_mytextview);
                    holder.recomend_option_panel = (LinearLayout) convertView.findViewById(R.id.recomend_option_panel);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildHolder) convertView.getTag();
                }
                // Colour and text are set on every bind, since a recycled row keeps the previous
                // child's values.
                holder.recomend_content_mtextview.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.recomend_content_mtextview.setMText(item.content);
                break;
            case  TYPE_OPTIONS:
                if (convertView == null) {
                    holder = new ChildHolder();
                    convertView = inflater.inflate(R.layout.recomend_expand_child, parent, false);
                    holder.recomend_content_panel = (LinearLayout) convertView.findViewById(R.id.recomend_content_panel);
                    holder.recomend_content_mtextview = (CustomTextView)convertView.findViewById(R.id.recomend_content_mytextview);
                    holder.recomend_option_panel = (LinearLayout) convertView.findViewById(R.id.recomend_option_panel);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildHolder) convertView.getTag();
                }
                holder.recomend_content_mtextview.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.recomend_content_mtextview.setMText(item.content);
                // Rebuilds the option rows, replacing any left on a recycled row.
                createOptionItem(holder.recomend_option_panel,item.options);
                break;
        }
        return convertView;
    }
    /**
     * Does nothing for an empty list, so the panel keeps whatever it held. For a non-empty list it
     * clears the panel and inflates one layout_option_item_recomend row per option, in list order.
     */
    void createOptionItem(LinearLayout linear,ArrayList<Option> options) {
        if(options.size()>0){
            linear.removeAllViews();
            for (int i=0;i<options.size();i++){
                // Inflated with a null parent, so the layout params on the item layout's root are
                // not applied; the row is then added to linear.
                LinearLayout child=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_option_item_recomend, null);
                OptionItemHolder holder=new OptionItemHolder();
                holder.mButton=(Button)child.findViewById(R.id.layout_option_btn);
                holder.mRelative= (RelativeLayout) child.findViewById(R.id.layout_option_relative);
                holder.mTextView= (CustomTextView) child.findViewById(R.id.layout_option_mtext);
                // Highlights only when both conditions hold; otherwise the freshly inflated button
                // keeps its layout's default look.
                if(options.get(i).getCorrect()==1&&mAnalyShow){
                    holder.mButton.setBackgroundResource(R.drawable.answer_background_right);
                    holder.mButton.setTextColor(Color.WHITE);
                }
                // The button label is taken from Constants.op_title by index, so the option count
                // must not exceed that array's length. The index is also kept as the button's tag.
                holder.mButton.setText(Constants.op_title[i]);
                holder.mButton.setTag(i);
                holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.normal_recommend_options_mtext_bg_color));
                holder.mTextView.setMText(options.get(i).getContentList());
                child.setTag(holder);
                linear.addView(child);
            }
        }
    }
    /**
     * Holder set as each option row's tag; createOptionItem fills mButton, mRelative and
     * mTextView.
     */
    class OptionItemHolder{
        Button mButton;
        RelativeLayout mRelative;
        CustomTextView mTextView;
        LinearLayout is_no_choice;//没有选项
        TextView check_parsing;//查看解析
        TextView check_submit;//提交
        LinearLayout pare_and_answer;//答案解析
        TextView answer_txt;//回答问题
        CustomTextView parsing_txt;//解析
        CustomTextView parsing_txt_answer;//解析答案
        LinearLayout choice_no_visiable;
        TextView report_error;
        TextView describe_txt;
        ImageView layout_option_image_c;
        ImageView layout_option_image_e;
        ImageView layout_option_image_cd;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * One header and its children. The constructor starts with an empty child list, so
     * getChildrenCount works before any child is added.
     */
    public static class GroupItem{
        public String title;
        public List<ChildItem> items;
        public int should_show_answer;
        public int is_expanded;
        public GroupItem() {
            items=new ArrayList<ChildItem>();
        }


    }

    /**
     * content is the rich text passed to setMText. options decides the view type and must not be
     * null, because getChildType calls size() on it.
     */
    public static class ChildItem{
        public ArrayList<SourceType> content;
        public ArrayList<Option> options;
    }
}
