package com.example.kstxservice.ui;

public class HistoryMuseumAgentAccountActivity extends BaseAppCompatActivity {
}
