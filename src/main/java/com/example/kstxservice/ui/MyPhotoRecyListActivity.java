package com.example.kstxservice.ui;

public class MyPhotoRecyListActivity extends BaseAppCompatActivity {
}
