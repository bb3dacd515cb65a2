package com.example.kstxservice.ui;

public class BuyPanelsActivity extends BaseAppCompatActivity {
}
