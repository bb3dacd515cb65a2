package com.example.kstxservice.ui;

public class HelpAndFeedBackActivity extends BaseAppCompatActivity {
}
