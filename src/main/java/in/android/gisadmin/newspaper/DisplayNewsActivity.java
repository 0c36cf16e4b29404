/*
 * Shows a two-column grid of newspaper links, with a News/Magazine tab pair and three language
 * frames (frmGuj, frmHindi, frmEnglish). The field selected holds the chosen frame as 0, 1 or 2.
 * updateData restyles the frames for it, rebuilds newsList from a fixed table for that index,
 * installs a fresh DisplayNewsAdapter and marks the News tab active. updateNews and updateMagazine
 * only swap which list is bound to rvData and recolour the tabs, so switching tabs never rebuilds
 * data. onCreate must call initVariables before initComponents, because updateData clears
 * newsList. initComponents must come before setListners, which attaches to the views it finds.
 */
package in.android.gisadmin.newspaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.newspaper.adapter.DisplayMagazineAdapter;
import in.android.gisadmin.newspaper.adapter.DisplayNewsAdapter;
import in.android.gisadmin.newspaper.bean.MagazineBean;
import in.android.gisadmin.newspaper.bean.NewsBean;

import java.util.ArrayList;

public class DisplayNewsActivity extends AppCompatActivity {

    /**
     * Context used for ContextCompat colour lookups and for building adapters, including inside
     * anonymous listeners, where this would refer to the listener.
     */
    private Activity activity = this;
    private String TAG = "DisplayNewsActivity";
    private ArrayList<NewsBean> newsList;
    private ArrayList<MagazineBean> magazineList;
    private TextView tvNews, tvMagazine, tvGuj, tvHindi, tvEnglish;
    private FrameLayout frmGuj, frmHindi, frmEnglish;
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    /**
     * Index of the chosen language frame: 0 for frmGuj, 1 for frmHindi, 2 for frmEnglish. It
     * starts at 0 and only the frame click listeners change it.
     */
    private int selected = 0;
    private RecyclerView rvData;
    private GridLayoutManager mLayoutManager;

    /**
     * A new instance is built on every switch, so these fields hold only the most recent adapter.
     */
    private DisplayNewsAdapter displayNewsAdapter;
    private DisplayMagazineAdapter displayMagazineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_news);


        initVariables();
        initComponents();
        setListners();

        // selected is still 0 here, so updateNews runs and rebinds the list that updateData
        // already loaded during initComponents.
        if (selected == 0) {
            updateNews();
        } else {
            updateMagazine();
        }
    }

    /**
     * Must run before initComponents, because updateData, called from there, clears and fills
     * newsList.
     */
    private void initVariables() {
        newsList = new ArrayList<>();
        magazineList = new ArrayList<>();

    }

    private void initComponents() {
        // Sets ivBack and the title view, which setListners later depends on.
        initToolbar();

        tvNews = (TextView) findViewById(R.id.tvNews);
        tvMagazine = (TextView) findViewById(R.id.tvMagazine);

        frmGuj = (FrameLayout) findViewById(R.id.frmGuj);
        frmHindi = (FrameLayout) findViewById(R.id.frmHindi);
        frmEnglish = (FrameLayout) findViewById(R.id.frmEnglish);

        tvEnglish = (TextView) findViewById(R.id.tvEnglish);
        tvGuj = (TextView) findViewById(R.id.tvGuj);
        tvHindi = (TextView) findViewById(R.id.tvHindi);


        rvData = (RecyclerView) findViewById(R.id.rvData);
        // Two items per row.
        mLayoutManager = new GridLayoutManager(activity, 2);
        rvData.setLayoutManager(mLayoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());
        // The adapter field has not been assigned yet at this point. updateData, just below,
        // creates the adapter for selected 0 and installs it instead.
        rvData.setAdapter(displayNewsAdapter);
        // All frame and text views must already be found above, since updateData restyles them.
        updateData();

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvToolbarTitle = (TextView) findViewById(R.id.tvTitle);

        tvToolbarTitle.setText(getString(R.string.news_paper));
    }

    private void setListners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen only; no state is saved.
                DisplayNewsActivity.this.finish();
            }
        });

        tvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds newsList only; the current language choice and list contents are kept.
                updateNews();
            }
        });

        tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binds magazineList and leaves newsList and selected untouched, so returning to
                // News shows the last chosen language.
                updateMagazine();
            }
        });

       frmGuj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each frame click sets the index and rebuilds. Clicking the frame that is already
                // chosen rebuilds the same list again.
                selected = 0;
                updateData();
            }
        });
        frmHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 1;
                updateData();

            }
        });
        frmEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 2;
                updateData();
            }
        });
    }


    /**
     * Runs in three steps: restyle the frames for selected, refill newsList for it, then bind a
     * new adapter and mark the News tab active. Both branch chains treat any value other than 0 or
     * 1 as the third frame.
     */
    public void updateData() {
        newsList.clear();
        if (selected == 0) {
            // The chosen frame gets a solid background colour and white text; the other two get
            // the unselected_gradient drawable and colorPrimary text. For example, selected 1
            // gives frmHindi the background colour and makes tvHindi white.
            frmGuj.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));
            tvGuj.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tvHindi.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            tvEnglish.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            frmHindi.setBackgroundResource(R.drawable.unselected_gradient);
            frmEnglish.setBackgroundResource(R.drawable.unselected_gradient);
        } else if (selected == 1) {
            tvGuj.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            tvHindi.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tvEnglish.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            frmHindi.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));
            frmGuj.setBackgroundResource(R.drawable.unselected_gradient);
            frmEnglish.setBackgroundResource(R.drawable.unselected_gradient);
        } else {
            tvGuj.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            tvHindi.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            tvEnglish.setTextColor(ContextCompat.getColor(activity, R.color.white));
            frmEnglish.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));
            frmHindi.setBackgroundResource(R.drawable.unselected_gradient);
            frmGuj.setBackgroundResource(R.drawable.unselected_gradient);
        }

        // A second check of the same index fills the list. Each branch clears first, so the list
        // holds only the chosen set.
        if (selected == 0) {
            newsList.clear();

            // NewsBean is given a name, a drawable resource, a site URL, a "0" or "1" string, and
            // a last string equal to this branch's selected value, "0". This branch adds 26
            // entries.
            newsList.add(new NewsBean("Divayabhaskar", R.drawable.divyabhashkar, "http://www.divyabhaskar.com", "1","0"));
            newsList.add(new NewsBean("Sandesh", R.drawable.sandesh, "http://sandesh.com/", "0","0"));
            newsList.add(new NewsBean("Gujrat samachar", R.drawable.gujarat_smachar, "http://www.gujaratsamachar.com/", "0","0"));
            newsList.add(new NewsBean("Akila", R.drawable.akila_news, "http://www.akilanews.com/", "1","0"));
            newsList.add(new NewsBean("Nobat", R.drawable.nobat, "http://nobat.com/", "0","0"));
            newsList.add(new NewsBean("SAMBHAAVNEWS", R.drawable.sambhav_news, "http://sambhaavnews.com/", "0","0"));
            newsList.add(new NewsBean("Aaj kaal", R.drawable.aaj_kal_news, "http://www.aajkaaldaily.com/", "1","0"));
            newsList.add(new NewsBean("Gujaratmitra", R.drawable.gujarat_mitra, "http://www.gujaratmitra.in/", "0","0"));
            newsList.add(new NewsBean("Gujarattoday", R.drawable.gujarat_today, "http://www.gujarattoday.in/", "1","0"));
            newsList.add(new NewsBean("Navgujarat Samay", R.drawable.navgujarat_samay, "https://www.navgujaratsamay.com/", "1","0"));
            newsList.add(new NewsBean("Sanjsamachar", R.drawable.sanj_samachar, "http://sanjsamachar.in/", "0","0"));
            newsList.add(new NewsBean("Sardargujrari", R.drawable.sardar_gurjari, "http://sardargurjari.com", "0","0"));
            newsList.add(new NewsBean("Mubaysamachar", R.drawable.mumbai_samachar, "http://www.bombaysamachar.com/", "1","0"));
            newsList.add(new NewsBean("Pracharweekly", R.drawable.prachar, "http://pracharweekly.com/", "0","0"));
            newsList.add(new NewsBean("Gujrat times", R.drawable.gujarattimesusa, "http://gujarattimesusa.com/", "0","0"));
            newsList.add(new NewsBean("Sunvilla samachar", R.drawable.sun_villa, "http://www.sunvillasamachar.com/", "0","0"));
            newsList.add(new NewsBean("muslimsandesh", R.drawable.muslim_sandesh, "https://muslimsandesh.wordpress.com/", "0","0"));
            newsList.add(new NewsBean("Bhanvad", R.drawable.bhanvad, "http://gu.bhanvad.com/", "0","0"));
            newsList.add(new NewsBean("Economic times", R.drawable.economic_times, "http://gujarati.economictimes.indiatimes.com/", "0","0"));
            newsList.add(new NewsBean("Chitralekha", R.drawable.chitralekha, "http://chitralekha.com", "0","0"));
            newsList.add(new NewsBean("Gujaratdarpan", R.drawable.gujarat_darpan, "http://gujaratdarpan.com/", "0","0"));
            newsList.add(new NewsBean("Abhiyaanmagazine", R.drawable.abhiyaan, "https://abhiyaanmagazine.com/", "0","0"));
            newsList.add(new NewsBean("Sadhanaweekly", R.drawable.sadhan_weekly, "http://www.sadhanaweekly.com/", "0","0"));
            newsList.add(new NewsBean("safari", R.drawable.safari, "http://guj.safari-india.com/", "0","0"));
            newsList.add(new NewsBean("Aarpar", R.drawable.aarpar, "http://aarpar.com/", "0","0"));
            newsList.add(new NewsBean("Feelings", R.drawable.feelings, "https://www.feelingsmultimedia.com/", "0","0"));

        } else if (selected == 1) {
            newsList.clear();

            // This branch adds 15 entries, each with "1" as its last argument to match selected 1.
            newsList.add(new NewsBean("Web dunia", R.drawable.web_duniya, "http://hindi.webdunia.com/", "0","1"));
            newsList.add(new NewsBean("Dainik Bhashkar", R.drawable.ic_dainik, "https://www.bhaskar.com/", "0","1"));
            newsList.add(new NewsBean("Rajashthan Patrika", R.drawable.ic_rajasthan, "https://www.patrika.com/rajasthan-news/", "0","1"));
            newsList.add(new NewsBean("Dainik Jagaran", R.drawable.ic_jagaran, "https://www.jagran.com/", "0","1"));
            newsList.add(new NewsBean("Amar Ujala", R.drawable.ic_ujala, "https://www.amarujala.com/", "0","1"));
            newsList.add(new NewsBean("Hari Bhoomi", R.drawable.hari_bhoomi, "http://www.haribhoomi.com/", "0","1"));
            newsList.add(new NewsBean("Hindi Milap", R.drawable.hindi_milap, "http://allindiannewspapers.com/milap/", "0","1"));
            newsList.add(new NewsBean("Lok Tej", R.drawable.lok_tej, "http://epaper.loktej.com/", "0","1"));
            newsList.add(new NewsBean("Naiduniya", R.drawable.nai_duniya, "https://naidunia.jagran.com/", "0","1"));
            newsList.add(new NewsBean("Nava Bharat", R.drawable.nav_bharat, "http://www.navabharat.com/", "0","1"));
            newsList.add(new NewsBean("NavBharat Times", R.drawable.navbharat_times, "https://navbharattimes.indiatimes.com/", "0","1"));
            newsList.add(new NewsBean("Prabhat Khabar", R.drawable.prabhat_khabar, "https://www.prabhatkhabar.com/", "0","1"));
            newsList.add(new NewsBean("Pratah kal", R.drawable.pratha_kal, "https://pratahkal.com/", "0","1"));
            newsList.add(new NewsBean("Ranchi Express", R.drawable.ranchi_express, "http://ranchiexpress.com/", "0","1"));
            newsList.add(new NewsBean("Rastriya Sahara", R.drawable.rastriya_sahara, "http://www.rashtriyasahara.com/", "0","1"));
        } else {
            newsList.clear();
            // This branch adds 36 entries, each ending with "2" to match selected 2.
            newsList.add(new NewsBean("vishwa gujarat", R.drawable.vishwa_gujarat, "https://vishwagujarat.com/", "0","2"));
            newsList.add(new NewsBean("oneindia", R.drawable.one_india, "https://www.oneindia.com/", "0","2"));
            newsList.add(new NewsBean("Egalnews", R.drawable.egal_news, "http://www.eaglenews.ph/", "0","2"));
            newsList.add(new NewsBean("Mid-day news", R.drawable.mid_day_news, "https://www.mid-day.com/", "1","2"));
            newsList.add(new NewsBean("Westerntimes", R.drawable.western_times, "http://www.westerntimes.co.in/", "0","2"));
            newsList.add(new NewsBean("News18", R.drawable.news_ehighteen, "http://www.news18.com/", "0","2"));
            newsList.add(new NewsBean("Zeenews", R.drawable.zeenews, "http://zeenews.india.com/", "0","2"));
            newsList.add(new NewsBean("Gujrat India", R.drawable.guajarat_india, "http://www.gujaratindia.com/", "0","2"));
            newsList.add(new NewsBean("navneetsamarpan", R.drawable.navneet_samarpan, "http://www.navneetsamarpan.com/", "0","2"));
            newsList.add(new NewsBean("krushivigyan", R.drawable.krushivigyan, "http://www.krushivigyan.com/", "0","2"));
            newsList.add(new NewsBean("Ahmedabad Mirror", R.drawable.amd_mirror, "http://ahmedabadmirror.indiatimes.com/", "1","2"));
            newsList.add(new NewsBean("The Hindustan Times", R.drawable.the_hindustan_times, "https://www.hindustantimes.com/", "1","2"));
            newsList.add(new NewsBean("The New Indian Express", R.drawable.the_new_indian_express, "http://www.newindianexpress.com/", "1","2"));
            newsList.add(new NewsBean("\u00a0The Pioneer", R.drawable.dailypioneer, "https://www.dailypioneer.com/", "1","2"));
            newsList.add(new NewsBean("The Sentinel", R.drawable.the_sentinel, "https://www.sentinelassam.com/", "1","2"));
            newsList.add(new NewsBean("The Statesman", R.drawable.thestatesman, "https://www.thestatesman.com/", "1","2"));
            newsList.add(new NewsBean("The Sunday Observer", R.drawable.sundayobserver, "http://www.sundayobserver.lk/", "1","2"));
            newsList.add(new NewsBean("The Telegraph", R.drawable.telegraphindia, "https://www.telegraphindia.com/", "1","2"));
            newsList.add(new NewsBean("The Times of India", R.drawable.timesofindiagroup, "https://timesofindia.indiatimes.com/", "1","2"));
            newsList.add(new NewsBean("The Tribune", R.drawable.tribuneindia, "https://www.tribuneindia.com/", "1","2"));
            newsList.add(new NewsBean("Accommodation Times", R.drawable.accommodationtimes, "https://accommodationtimes.com/", "1","2"));
            newsList.add(new NewsBean("Afternoon Dispatch & Courier", R.drawable.afternoondc, "http://www.afternoondc.in/epaper/default.aspx", "1","2"));
            newsList.add(new NewsBean("Business Line", R.drawable.businessline, "https://www.thehindubusinessline.com/", "1","2"));
            newsList.add(new NewsBean("Business Standard", R.drawable.business_stand, "https://www.business-standard.com/", "1","2"));
            newsList.add(new NewsBean("Central Chronicle", R.drawable.centralchronicle, "http://www.centralchronicle.com/", "1","2"));
            newsList.add(new NewsBean("Daily Excelsior", R.drawable.dailyexcelsior, "http://www.dailyexcelsior.com/", "1","2"));
            newsList.add(new NewsBean("Deccan Chronicle ", R.drawable.tribuneindia, "https://www.deccanchronicle.com/", "1","2"));
            newsList.add(new NewsBean("Economic Times", R.drawable.economic_times, "https://economictimes.indiatimes.com/", "1","2"));
            newsList.add(new NewsBean("Greater Kashmir", R.drawable.greaterkashmir, "https://www.greaterkashmir.com/", "1","2"));
            newsList.add(new NewsBean("Indian Express ", R.drawable.indianexpress, "https://indianexpress.com/", "1","2"));
            newsList.add(new NewsBean("Kashmir Times ", R.drawable.kashmirtimes, "http://www.kashmirtimes.com", "1","2"));
            newsList.add(new NewsBean("Lokmat Times", R.drawable.lokmattimes, "http://www.lokmat.com/", "1","2"));
            newsList.add(new NewsBean("Star of Mysore", R.drawable.starofmysore, "https://starofmysore.com/", "1","2"));
            newsList.add(new NewsBean("The Asian Age ", R.drawable.asianage, "http://www.asianage.com/", "1","2"));
            newsList.add(new NewsBean("The Assam Tribune", R.drawable.assamtribune, "http://www.assamtribune.com/", "1","2"));
            newsList.add(new NewsBean("The Financial Express", R.drawable.the_financial_express, "https://www.financialexpress.com/", "1","2"));
        }

        // Builds a new adapter on every call instead of notifying the old one. It is given the
        // same newsList instance, so it sees the list just refilled.
        displayNewsAdapter = new DisplayNewsAdapter(activity, newsList);
        rvData.setAdapter(displayNewsAdapter);
        // Picking a language always switches the screen to the News tab, even while Magazine was
        // showing, because the adapter set just above is the news one.
        tvNews.setTextColor(ContextCompat.getColor(activity, R.color.white));
        tvMagazine.setTextColor(ContextCompat.getColor(activity, R.color.unselected_white));

    }


    private void updateNews() {

        // Same tab colouring as the end of updateData, but newsList is not touched, so the data
        // stays as the last updateData call built it.
        displayNewsAdapter = new DisplayNewsAdapter(activity, newsList);
        rvData.setAdapter(displayNewsAdapter);
        tvNews.setTextColor(ContextCompat.getColor(activity, R.color.white));
        tvMagazine.setTextColor(ContextCompat.getColor(activity, R.color.unselected_white));
    }

    private void updateMagazine() {

        // Also builds a fresh adapter each time. rvData keeps its two-column layout manager, so
        // only the item source changes.
        displayMagazineAdapter = new DisplayMagazineAdapter(activity, magazineList);
        rvData.setAdapter(displayMagazineAdapter);
        tvMagazine.setTextColor(ContextCompat.getColor(activity, R.color.white));
        // The tabs mirror each other: the active tab's text turns white and the other turns
        // unselected_white.
        tvNews.setTextColor(ContextCompat.getColor(activity, R.color.unselected_white));
    }


}
