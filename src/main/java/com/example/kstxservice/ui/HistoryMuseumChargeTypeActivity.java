package com.example.kstxservice.ui;

public class HistoryMuseumChargeTypeActivity extends BaseAppCompatActivity {
}
