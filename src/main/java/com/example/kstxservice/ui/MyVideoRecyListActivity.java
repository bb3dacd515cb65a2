package com.example.kstxservice.ui;

public class MyVideoRecyListActivity extends BaseAppCompatActivity {
    public static boolean isNeedRefreshByForce;
}
