/*
 * Hosts the home screen's eight tabbed list pages in a ViewPager and routes search, new items and
 * broadcast commands to them. The search button passes the trimmed box text to the current page's
 * onSearch, while the static searchTitle mirrors the raw text on every edit. onItemRefresh
 * forwards a new entity by its type to a fixed page position, but only when that page has put its
 * class simple name into the static aliveFragment map. A receiver registered under this class's
 * simple name switches tabs on request and can relay a search title onward by broadcast.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.kstxservice.adapter.mainhometableadapter.MainHomeTableAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.qyh.qtablayoutlib.QTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHome extends MyBaseFragment {
    /**
     * Tab labels, one per page in the same order as fragments; the array length also sets the
     * offscreen page limit.
     */
    private String[] itemTitles = new String[]{"史馆", "记事", "相册", "视频", "音频", "书籍", "家谱", "风采人物"};
    private MainHomeTableAdapter adapter;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private EditText search_title;
    private ImageButton searchIcon;
    /**
     * Holds the raw, untrimmed text of the search box as it is typed.
     */
    public static String searchTitle = "";//公用搜索标签
    /**
     * Raw map from a page's class simple name to its index; onItemRefresh checks only the keys.
     * Being static, it is shared by every FragmentHome instance.
     */
    public static Map aliveFragment = new HashMap();//记录存活的fragment

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home, null);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewPager);
        search_title = view.findViewById(R.id.search_title);
        searchIcon = view.findViewById(R.id.search_icon);

        // Each newInstance index equals the page position. onItemRefresh relies on positions 0, 1,
        // 2 and 6. A recreated view keeps the pages made the first time.
        if (fragments.isEmpty()) {
            fragments.add(HistoryMuseumFragment.newInstance(0));
            fragments.add(StoryFragment.newInstance(1));
            fragments.add(PhotoFragment.newInstance(2));
            fragments.add(VideoFragment.newInstance(3));
            fragments.add(AudioFragment.newInstance(4));
            fragments.add(BookFragment.newInstance(5));
            fragments.add(FamilyTreeFragment.newInstance(6));
            fragments.add(StyleCharacterFragment.newInstance(7));
        }

        setTableLayout();
        addLisenter();
        // The null check keeps the receiver registered once even when the view is rebuilt.
        if (myBroadcastReceiver == null) registerMyBroadCast();


        return view;
    }

    /**
     * 设置标签切换，和对于的adapter适配器
     */
    public void setTableLayout() {
        adapter = new MainHomeTableAdapter(getActivity().getSupportFragmentManager(), getContext(), fragments, itemTitles);
        viewPager.setAdapter(adapter); //设置适配器
        // A limit equal to the page count puts all eight pages within range of any current tab, so
        // their views are created up front rather than when first swiped to.
        viewPager.setOffscreenPageLimit(itemTitles.length);
        tabLayout.setTabMode(QTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager, true);//绑定ViewPager

        // The starting tab comes from a static field of Main20190510Activity, read each time the
        // view is built.
        viewPager.setCurrentItem(Main20190510Activity.selectFragmentHomeTab);


    }

    private void addLisenter() {
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page on screen receives the search, with spaces trimmed; BookFragment
                // and FamilyTreeFragment treat an empty keyword as a reload of their plain rows.
                fragments.get(viewPager.getCurrentItem()).onSearch(search_title.getText().toString().trim());
            }
        });
        //监听搜索框
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchTitle = s.toString();
            }
        });

    }


    /**
     * Entity types other than these four are dropped, and a page that has not put its key in
     * aliveFragment gets nothing.
     */
    @Override
    public void onItemRefresh(Object o) {
        if (o instanceof HistoryMuseumEntity) {//历史馆数据添加
            if (aliveFragment.containsKey(HistoryMuseumFragment.class.getSimpleName())) {
                fragments.get(0).addItemObject(o);
            }
        }

        if(o instanceof StoryEntity){//记事数据添加
            if (aliveFragment.containsKey(StoryFragment.class.getSimpleName())) {
                fragments.get(1).addItemObject(o);
            }
        }

        if(o instanceof  PhotosHistorieseEntity)
        {//相册数据添加
            if (aliveFragment.containsKey(PhotoFragment.class.getSimpleName())) {
                fragments.get(2).addItemObject(o);
            }
        }
        if(o instanceof  FamilyTreeEntity){//家谱数据添加
            if (aliveFragment.containsKey(FamilyTreeFragment.class.getSimpleName())) {
                fragments.get(6).addItemObject(o);
            }
        }
    }

    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * 动态注册广播
     */
    public void registerMyBroadCast() {
        // Acts only when need_refresh and isNeedSelect are both true; it then selects the tab at
        // "position", defaulting to 0.
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                if (needRefresh) {
                    if (intent.getBooleanExtra("isNeedSelect", false)) {
                        viewPager.setCurrentItem(intent.getIntExtra("position", 0));
                        if (intent.getBooleanExtra("is_need_search", false)) {
                            //通知史馆再做一次搜索
                            Intent intentHistoryMuseumFragment = new Intent();
                            // Relays the incoming title to listeners on the action named after
                            // HistoryMuseumFragment, with need_refresh forced true; the tab switch
                            // above happens first.
                            intentHistoryMuseumFragment.setAction(HistoryMuseumFragment.class.getSimpleName());
                            intentHistoryMuseumFragment.putExtra("title",intent.getStringExtra("title"));
                            intentHistoryMuseumFragment.putExtra("need_refresh", true);
                            intentHistoryMuseumFragment.putExtra("is_need_search", intent.getBooleanExtra("is_need_search", false));
                            getActivity().sendBroadcast(intentHistoryMuseumFragment);
                        }
                    }

                }

            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FragmentHome.class.getSimpleName());
        // Registered on the activity rather than the view, so it outlives view rebuilds and is
        // released only in onDestroy.
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the first onCreateView.
        if (myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
    }
}
