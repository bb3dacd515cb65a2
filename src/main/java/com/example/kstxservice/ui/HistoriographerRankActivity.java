package com.example.kstxservice.ui;

public class HistoriographerRankActivity extends BaseAppCompatActivity {
}
