/*
 * Binds a list of FeedItem to rows of dash_list_item_no_phone2, each with the dot icon and the
 * item's title, reusing each row's views through RowHolder.
 */
package com.jalsarix.myungsun;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each FeedItem as a row with the dot icon and its title.
 */
public class MyRecyclerViewAdapter55 extends RecyclerView.Adapter<MyRecyclerViewAdapter55.RowHolder> {
    private List<FeedItem> feedItemList;
    private LayoutInflater inflater;

    public MyRecyclerViewAdapter55(Context context, List<FeedItem> feedItemList) {
        // The list is kept as given, not copied, so changes to it show once the adapter is
        // notified.
        this.feedItemList = feedItemList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        return new RowHolder(inflater.inflate(R.layout.dash_list_item_no_phone2, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The same icon for every row; the item's thumbnail is not shown.
        holder.icon.setImageResource(R.drawable.dot);
        holder.title.setText(feedItemList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at each call.
        return feedItemList.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        RowHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.left_image);
            title = (TextView) view.findViewById(R.id.name_tv);
        }
    }
}
