package com.example.kstxservice.ui;

public class MyStoryListActivity extends BaseAppCompatActivity {
}
