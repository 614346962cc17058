/*
 * Shows a paged list of audio items from the server, starting from the list saved in Session.
 * onCreateView restores that list into arr, wires the adapter and end-of-list listener through
 * setupList, and requests page pNumber. Reaching the end of the list fetches the next page, and a
 * swipe resets pNumber to 0 and rebuilds the list. A usable response clears arr only on page 0,
 * advances pNumber and passes the items to AsyncAudio, which filters them off the main thread,
 * then appends them to arr, saves arr to Session and refreshes the adapter.
 */
package com.zaldevel.nasheeds.Sections;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.zaldevel.nasheeds.Adapter.RecyclerAdapter_Arabic;
import com.zaldevel.nasheeds.Common_Class.ServiceGenerator;
import com.zaldevel.nasheeds.Interfaces.Webservicecall;
import com.zaldevel.nasheeds.Models.GetAudio;
import com.zaldevel.nasheeds.R;
import com.zaldevel.nasheeds.Sessions.Session;
import com.zaldevel.nasheeds.Util.EndlessScrollListener;
import com.zaldevel.nasheeds.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Arabic extends Fragment implements JcPlayerManagerListener {

    //Declared variables
    RecyclerView recyclerView;
    ProgressBar progressBar;
    List<JcAudio> jcAudios;
    JcPlayerView player;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerAdapter_Arabic audioAdapter; //recycler view adapter
    /**
     * The list the adapter displays and the list saved to Session; onCreateView replaces it with
     * the Session copy, and later steps change it in place rather than reassigning it.
     */
    ArrayList<GetAudio.Data.Audio> arr;


    EndlessScrollListener endlessScrollListener;
    Context context;
    /**
     * Page number sent as i_page_no; it rises by one for each usable response, and while it is 0
     * the next usable response clears arr instead of appending to it.
     */
    Integer pNumber = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View view=inflater.inflate(R.layout.activity_arabic, container, false);

        jcAudios = new ArrayList<>();
        context=getActivity();

        //Initialize
        swipeRefreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.blog_list_view);
        progressBar=view.findViewById(R.id.progressBar);
        player= ((MainActivity) getActivity()).getJCPlayerView();
        arr=new ArrayList<>();

        //get data from session
        arr =Session.get_arabic_audio(getContext());

        setupSwipeRefresh();
        setupList();
        // Because pNumber is 0 here, the first usable response replaces the restored list: for
        // example 20 saved items are cleared and only the filtered first page remains.
        requestAudio(true); //load first page

        return view;
    }

    //swip to refresh
    private void setupSwipeRefresh() {
        //to swipe the rescycler view and refresh new data
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 before the request makes its response clear arr, and the progress
                // bar stays hidden for this request.
                pNumber=0;
                setupList();
                requestAudio(false);
            }
        });
    }

    private void setupList() {

        // Each call builds a new adapter over the same arr, so a refresh keeps the loaded items
        // until the page-0 response clears them.
        audioAdapter = new RecyclerAdapter_Arabic(getActivity(), arr,player); // getactivity() means take context of that activity
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager); //to set view vertical
        recyclerView.setAdapter(audioAdapter);

        jcAudios.add(JcAudio.createFromURL("url audio", ""));
        player.initPlaylist(jcAudios, null);

        // A refresh drops the previous listener, so they do not pile up on the view.
        recyclerView.removeOnScrollListener(endlessScrollListener);
        endlessScrollListener = new EndlessScrollListener(linearLayoutManager) { //using this class to handle listener
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page argument is not used; pNumber alone decides which page is fetched.
                requestAudio(true);
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener); //attach on scroll listener in to view

    }
    private void requestAudio(boolean showProgress) {
        // The swipe indicator stops as soon as a request starts. Only showProgress decides whether
        // the progress bar shows while the request runs.
        swipeRefreshLayout.setRefreshing(false);
        if (showProgress)
            progressBar.setVisibility(View.VISIBLE);

        //my retrofit object

        Webservicecall requestInterface=ServiceGenerator.createService(Webservicecall.class);
        // The pagination flag is always "Yes" and the page is pNumber as text, e.g. pNumber 2
        // sends i_page_no=2.
        Call<GetAudio> call=requestInterface.getAudioArabic("Yes",String.valueOf(pNumber));
        call.enqueue(new Callback<GetAudio>() {
            @Override
            public void onResponse(Call<GetAudio> call, Response<GetAudio> response) {
                progressBar.setVisibility(View.GONE);

                // A missing body, data or audio list leaves arr and pNumber unchanged, so the next
                // request asks for the same page again.
                if (response.body()!=null && response.body().getData()!=null && response.body().getData().getAudio()!=null){

                    if (pNumber==0) {
                        arr.clear(); // adapter list
                        audioAdapter.notifyDataSetChanged();
                    }
                    // pNumber advances before filtering finishes, so a load triggered in the
                    // meantime already requests the following page.
                    pNumber++;

                    List<GetAudio.Data.Audio> audioList = response.body().getData().getAudio();
                    new AsyncAudio(audioList).execute();
                }

            }

            @Override
            public void onFailure(Call<GetAudio> call, Throwable t) {
                // A failed call only hides the progress bar; pNumber stays the same, so the next
                // attempt retries that page.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onCompletedAudio() {

    }

    @Override
    public void onContinueAudio(JcStatus status) {

    }

    @Override
    public void onJcpError(Throwable throwable) {

    }

    @Override
    public void onPaused(JcStatus status) {

    }

    @Override
    public void onPlaying(JcStatus status) {

    }

    @Override
    public void onPreparedAudio(JcStatus status) {

    }

    @Override
    public void onStopped(JcStatus status) {

    }

    @Override
    public void onTimeChanged(JcStatus status) {

    }

    /**
     * Filters one page off the main thread, then on the main thread appends it to arr and saves the
     * whole list to Session.
     */
    public class AsyncAudio extends AsyncTask<Void, Void, Void> {

        private final List<GetAudio.Data.Audio> page;
        private final List<GetAudio.Data.Audio> audio = new ArrayList<>();

        AsyncAudio(List<GetAudio.Data.Audio> page) {
            this.page = page;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i=0;i<page.size();i++)
            {
                // Each item needs a non-null category and type, since both are dereferenced; e.g.
                // a page of 10 with 7 of type "Audio" appends 7 items.
                if (page.get(i).getCategory().geteType().equals("Audio"))
                    audio.add(page.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);
                // Runs on the main thread, where the adapter reads arr.
                arr.addAll(audio);
                // The whole list is saved, not just this page, so the Session copy holds every
                // page loaded so far.
                Session.set_arabic_audio(context,arr);
                audioAdapter.notifyDataSetChanged();
        }
    }
}
