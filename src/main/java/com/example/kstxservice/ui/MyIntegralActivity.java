package com.example.kstxservice.ui;

public class MyIntegralActivity extends BaseAppCompatActivity {
}
