package com.example.kstxservice.ui;

public class AlbumActivity extends BaseAppCompatActivity {
}
