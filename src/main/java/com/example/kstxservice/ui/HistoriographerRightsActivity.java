package com.example.kstxservice.ui;

public class HistoriographerRightsActivity extends BaseAppCompatActivity {
}
