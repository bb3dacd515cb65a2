package com.example.kstxservice.ui;

public class MySapceActivity extends BaseAppCompatActivity {
}
