package com.example.kstxservice.ui;

public class PlayVideoActivity extends BaseAppCompatActivity {
}
