package com.example.kstxservice.ui;

public class BuySapceActivity extends BaseAppCompatActivity {
}
