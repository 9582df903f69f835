/*
 * Backs an adapter view of tag channels that can be reordered by dragging, appended to and deleted
 * from. exchange moves an item and remembers its drop slot, so the next getView draws that slot as
 * a blank, selected placeholder. setRemove marks a slot to draw blank, and remove deletes it and
 * shifts the orderCount of the items after it. Each of these edits sets isListChanged for the
 * caller to read.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.TagBean;

import java.util.List;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * Drop slot of the last exchange; getView blanks it once while isChanged is set, unless
     * setShowDropItem(true) was called.
     */
    private int holdPosition;
    /**
     * TextView 频道内容
     */
    private TextView item_text;

    public List<TagBean> channelList;//频道列表
    private Context context;
    private boolean isItemShow = false;
    /**
     * Set by exchange and cleared by the first getView call for holdPosition, so the placeholder
     * look lasts for one bind only.
     */
    private boolean isChanged = false;
    private boolean isListChanged = false;
    //是否可见
    boolean isVisible = true;
    //要删除的position
    public int remove_position = -1;

    public DragAdapter(Context context, List<TagBean> channelList) {
        this.context = context;

        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return ((channelList == null) ? 0 : channelList.size());
    }

    @Override
    public TagBean getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.channel_item, null);
        item_text = (TextView) view.findViewById(R.id.text_item);
        TagBean tagBean = getItem(position);
        item_text.setText(tagBean.getName());
        //前两项固定，不可编辑
        if (position == 0 || position == 1) {
            item_text.setEnabled(false);
        }
        // setEnabled(true) here and below overrides the disable above, so even position 0 or 1 can
        // be drawn as a placeholder.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;

        }
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        // remove_position starts at -1, which matches no position, so nothing is blanked until
        // setRemove is called.
        if (remove_position == position) {
            item_text.setText("");

        }
        return view;
    }

    /**
     * 添加频道
     */
    public void addItem(TagBean channel) {
        // An item with orderCount 0 keeps 0; any other value becomes the list size before the add,
        // which is its new index, so adding to a 5-item list gives 5.
        if(channel.getOrderCount()==0){
            channel.setOrderCount(0);
        }else{
            channel.setOrderCount(channelList.size());
        }
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        TagBean dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Inserting before removing keeps indexes valid. With [A,B,C,D,E], dragging 1 to 3 inserts
        // B at 4 and removes index 1, giving [A,C,D,B,E]. Dragging 3 to 1 inserts D at 1 and
        // removes index 4, giving [A,D,B,C,E].
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<TagBean> getTagList() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除remove_position处的频道
     */
    public void remove() {

        // Needs a prior setRemove with a valid index.
        channelList.remove(remove_position);
        // Decrements orderCount of every element that moved up, from remove_position to the end.
        for(int i=remove_position;i<channelList.size();i++){
            // Removing index 2 from 5 items moves old items 3 and 4 to indexes 2 and 3, and each
            // of their orderCount values drops by one.
            channelList.get(i).setOrderCount(channelList.get(i).getOrderCount()-1);
        }

        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public void setListData(List<TagBean> list) {
        // Replaces the list reference without calling notifyDataSetChanged, so the views refresh
        // only on the next notify.
        channelList = list;
    }

    public boolean isVisible() {
        return (this.isVisible);
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        this.isItemShow = show;
    }
}
