package com.example.kstxservice.ui;

public class VideoAliyunPlayerActivity extends BaseAppCompatActivity {
}
