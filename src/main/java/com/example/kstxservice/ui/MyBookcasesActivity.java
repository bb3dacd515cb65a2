package com.example.kstxservice.ui;

public class MyBookcasesActivity extends BaseAppCompatActivity {
}
