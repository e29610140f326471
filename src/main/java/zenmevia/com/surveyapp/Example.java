/*
 * Shows a list of member cards that grows in pages as the user scrolls. Names, mottos and
 * thumbnail ids come from three parallel arrays of 36 entries each, indexed the same way. initData
 * fills the first page of six. The scroll listener calls loadData after a two-second delay
 * whenever the last row comes into view. isLoading stops a second load from being scheduled while
 * one is pending, isLastPage stops loading once the arrays are used up, and tapping an item only
 * shows a toast with its position.
 */
package zenmevia.com.surveyapp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zenmevia.com.surveyapp.Adapter.MemberListAdapter;
import zenmevia.com.surveyapp.Object.Member;

public class Example extends AppCompatActivity {
    private RecyclerView listMember;
    private LinearLayoutManager linearLayoutManager;
    private MemberListAdapter memberListAdapter;
    /**
     * Rows per page. initData fills exactly this many, and the scroll check also requires at least
     * this many items before loading more.
     */
    private int PAGE_SIZE = 6;
    /**
     * Set once the arrays are exhausted; after that, scrolling no longer schedules loads.
     */
    private boolean isLastPage = false;
    /**
     * True from the moment a load is scheduled until loadData runs, so scroll events during the
     * two-second delay do not queue extra loads.
     */
    private boolean isLoading = false;

   /**
    * 36 thumbnails. The length of this array bounds paging, and name and motto must have at least
    * as many entries, index for index.
    */
   int[] thumb = {R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo, R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo,R.drawable.unicef_logo,
            R.drawable.unicef_logo,R.drawable.unicef_logo, R.drawable.unicef_logo,R.drawable.unicef_logo};

    String[] name;

    String[] motto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The strings are read here rather than in field initializers because resources are
        // reachable only once the activity's context is attached.
        name = new String[]{getString(R.string.alicia_chanzia), getString(R.string.cindy_yuvia), getString(R.string.della_delila), getString(R.string.devi_kinal_putri),
                getString(R.string.dwi_putri_bonita), getString(R.string.fakhriyani_shfariyanti), getString(R.string.jennifer_hanna), getString(R.string.lidya_maulida_djuhandar),
                getString(R.string.nadila_cindi_wantari), getString(R.string.natalia), getString(R.string.priscillia_sari_dewi), getString(R.string.ratu_vienny_fitrilya),
                getString(R.string.rina_chikano), getString(R.string.riskha_fairunissa), getString(R.string.rona_anggreani), getString(R.string.saktia_oktapyani),
                getString(R.string.sinka_juliani), getString(R.string.viviyona_apriani),
                getString(R.string.alicia_chanzia), getString(R.string.cindy_yuvia), getString(R.string.della_delila), getString(R.string.devi_kinal_putri),
                getString(R.string.dwi_putri_bonita), getString(R.string.fakhriyani_shfariyanti), getString(R.string.jennifer_hanna), getString(R.string.lidya_maulida_djuhandar),
                getString(R.string.nadila_cindi_wantari), getString(R.string.natalia), getString(R.string.priscillia_sari_dewi), getString(R.string.ratu_vienny_fitrilya),
                getString(R.string.rina_chikano), getString(R.string.riskha_fairunissa), getString(R.string.rona_anggreani), getString(R.string.saktia_oktapyani),
                getString(R.string.sinka_juliani), getString(R.string.viviyona_apriani)};

        motto = new String[]{getString(R.string.hap_tangkap_aku), getString(R.string.mau_kemana_kita), getString(R.string.future_processor), getString(R.string.k3bahagiaan_depi),
                getString(R.string.different), getString(R.string.shafa_disana), getString(R.string.target), getString(R.string.banyak_mau),
                getString(R.string.yossha_ikuzo), getString(R.string.spicy_hot), getString(R.string.yuk_isi_batre_senter), getString(R.string.kitabisa),
                getString(R.string.yuk_kita_dangdutan), getString(R.string.nothing_gonna_stop_us_now), getString(R.string.stand_up), getString(R.string.saktia_dalam_jiwa),
                getString(R.string.berarti_dalam_hidup), getString(R.string.life_in_technicolor),
                getString(R.string.hap_tangkap_aku), getString(R.string.mau_kemana_kita), getString(R.string.future_processor), getString(R.string.k3bahagiaan_depi),
                getString(R.string.different), getString(R.string.shafa_disana), getString(R.string.target), getString(R.string.banyak_mau),
                getString(R.string.yossha_ikuzo), getString(R.string.spicy_hot), getString(R.string.yuk_isi_batre_senter), getString(R.string.kitabisa),
                getString(R.string.yuk_kita_dangdutan), getString(R.string.nothing_gonna_stop_us_now), getString(R.string.stand_up), getString(R.string.saktia_dalam_jiwa),
                getString(R.string.berarti_dalam_hidup), getString(R.string.life_in_technicolor)};
        setContentView(R.layout.activity_example);

        listMember = (RecyclerView) findViewById(R.id.listMember);
        linearLayoutManager = new LinearLayoutManager(this);

        memberListAdapter = new MemberListAdapter();

        listMember.setLayoutManager(linearLayoutManager);
        listMember.setAdapter(memberListAdapter);
        // The scroll listener field is assigned when the activity is constructed, so it already
        // exists when it is registered here.
        listMember.addOnScrollListener(recyclerViewOnScrollListener);

        initData();
        initListener();
    }

    private void initData(){
        List<Member> items = new ArrayList<>();

        // Indices 0 to 5 become members with ids 1 to 6.
        for (int index=0;index<PAGE_SIZE;index++){
            Member member = new Member();
            member.setId(index + 1 );
            member.setName(name[index]);
            member.setTeam(motto[index]);
            member.setThumb(thumb[index]);
            items.add(member);

        }
            memberListAdapter.addAll(items);
    }

    private void loadData(){
        // Cleared first so a later scroll can schedule the next page even if this call adds
        // nothing.
        isLoading = false;
        List<Member> items = new ArrayList<>();
        // Starts one below the adapter's item count. For example, a count of 7 gives start 6 and
        // end 12, loading indices 6 to 11 with ids 7 to 12.
        int start = memberListAdapter.getItemCount() - 1;
        int end = start + PAGE_SIZE;
        // A page that would run past the 36 entries is skipped entirely, not truncated.
        if(end <= thumb.length) {
            for (int index = start; index < end; index++) {
                Member member = new Member();
                member.setId(index + 1);
                member.setName(name[index]);
                member.setTeam(motto[index]);
                member.setThumb(thumb[index]);
                items.add(member);
            }
            memberListAdapter.addAll(items);
            // Reaching the array end turns off the adapter's loading state and marks the last
            // page. For example, with a count of 31, start 30 and end 36 load the final six
            // entries.
            if(end >= thumb.length){
                memberListAdapter.setLoading(false);
                isLastPage = true;
            }
        }
    }

    private void initListener(){
        memberListAdapter.setOnItemClickListener(new MemberListAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(view.getContext(),"Clicked at index "+position,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Visible count plus first visible position reaching the total means the last item is
            // on screen. For example, 6 items with positions 1 to 5 visible gives 5 + 1 = 6.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if(!isLoading && !isLastPage){
                // A non-negative first position means rows are laid out, and the PAGE_SIZE check
                // keeps a shorter list from triggering loads.
                if((visibleItemCount + firstVisibleItemPosition)>=totalItemCount&&firstVisibleItemPosition>=0&&totalItemCount>=PAGE_SIZE){
                    isLoading = true;
                    // The Handler is created on the main thread, so loadData runs there after 2000
                    // ms and can update the adapter directly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    },2000);

                }
            }
        }
    };
}
