package com.example.kstxservice.ui;

public class MyFamilyListActivity extends BaseAppCompatActivity {
}
