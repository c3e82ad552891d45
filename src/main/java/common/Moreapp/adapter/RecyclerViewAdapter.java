/*
 * Binds the items given to setList to inflated more_app_item cells. Each bind loads the icon from
 * its URL through UrlImageViewHelper and sets a click listener that records the click with
 * AdsSpotManager before starting a view intent on the item's redirect link.
 */
package common.Moreapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.norretro.caller.name.and.sms.annoucne.R;

import common.Moreapp.manager.AdsSpotManager;
import common.Moreapp.model.SponsorAdItem;

import java.util.ArrayList;

/**
 * The more-apps grid: a cell per sponsor app with its icon and title. A tap counts the click and
 * opens the app's redirect link.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before any setList.
     */
    private ArrayList<SponsorAdItem> mList = new ArrayList<SponsorAdItem>();

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<SponsorAdItem> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it need another setList
        // to show.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final, so the click listener keeps this bind's item; a recycled cell gets a new listener
        // on its next bind.
        final SponsorAdItem item = mList.get(position);
        holder.title.setText(item.getTitle());
        UrlImageViewHelper.setUrlDrawable(holder.icon, item.getIconurl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsSpotManager.updateSponsorAdItemInstallClick(mContext, item.getTargeturl(), item);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getRedirectLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the icon and title once per cell, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            title = (TextView) itemView.findViewById(R.id.app_title);
        }
    }
}
