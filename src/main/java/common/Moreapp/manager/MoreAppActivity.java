/*
 * Shows sponsor items in a two-column grid after loading them off the main thread. onCreate
 * inflates the layout, binds the views in init, then starts a background task. The task stores the
 * fetched list in the shared field mSponsorAdItemsList. Back on the UI thread, populateGridImage
 * shows either the grid or the "no app found" text. A running task is cancelled when a new one
 * starts and in onDestroy.
 */
package common.Moreapp.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretro.caller.name.and.sms.annoucne.R;

import common.Moreapp.adapter.RecyclerViewAdapter;
import common.Moreapp.model.SponsorAdItem;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {
    private Context mContext;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView mGridRecyclerView;

    private TextView no_app_found;
    private FetchCustomAdsTask mFetchCustomAdsTask;
    private RecyclerViewAdapter mGridRecyclerViewAdapter;

    private ArrayList<SponsorAdItem> mSponsorAdItemsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app);
        mContext = this;
        init();
        // Must run after init, because populateGridImage uses the views and layout manager that
        // init sets.
        loadGridAds();
    }

    public void init(){
        no_app_found = (TextView) findViewById(R.id.no_app_found);
        mGridLayoutManager = new GridLayoutManager(mContext,2);
        mGridRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadGridAds(){
        startFetchAdsLoadTask();
    }

    private void startFetchAdsLoadTask() {
        // Cancels any earlier task so only one task at a time writes mSponsorAdItemsList.
        if (null != mFetchCustomAdsTask) {
            mFetchCustomAdsTask.cancel(true);
            mFetchCustomAdsTask = null;
        }
        mFetchCustomAdsTask = new FetchCustomAdsTask();
        mFetchCustomAdsTask.execute();
    }
    public class FetchCustomAdsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Runs on a worker thread. If it throws, the field keeps its previous value (null
                // on the first load), so the empty view is shown.
                mSponsorAdItemsList = AdsSpotManager.getSponsorAdsList(mContext);
            } catch (Exception e) {
                e.printStackTrace();
                Logging.d("FetchCustomAdsTask er->" + e.getLocalizedMessage());
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The success flag is not checked; what is displayed depends only on the list's
            // contents.
            if(null != mContext) {
                super.onPostExecute(success);
                populateGridImage();
            }
        }
    }
    private void populateGridImage() {
        // A null or empty list hides the grid and shows no_app_found instead.
        if (null != mSponsorAdItemsList && mSponsorAdItemsList.size() > 0) {
            mGridRecyclerView.setHasFixedSize(true);
            mGridRecyclerView.setLayoutManager(mGridLayoutManager);
            // The adapter is created once and reused, getting a new list on each later load.
            if (mGridRecyclerViewAdapter == null) {
                mGridRecyclerViewAdapter = new RecyclerViewAdapter(mContext);
            }
            mGridRecyclerViewAdapter.setList(mSponsorAdItemsList);
            mGridRecyclerView.setAdapter(mGridRecyclerViewAdapter);
            mGridRecyclerView.setNestedScrollingEnabled(false);
            mGridRecyclerView.setFocusable(false);
            mGridRecyclerView.setVisibility(View.VISIBLE);
            no_app_found.setVisibility(View.GONE);
        } else {
            no_app_found.setVisibility(View.VISIBLE);
            mGridRecyclerView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the destroyed
        // activity's views are not updated.
        if (null != mFetchCustomAdsTask) {
            mFetchCustomAdsTask.cancel(true);
        }
        super.onDestroy();
    }
}
