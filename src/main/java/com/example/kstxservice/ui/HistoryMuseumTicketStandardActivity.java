package com.example.kstxservice.ui;

public class HistoryMuseumTicketStandardActivity extends BaseAppCompatActivity {
}
