package com.example.kstxservice.ui;

public class AncestralHallActivity extends BaseAppCompatActivity {
}
