package com.example.kstxservice.ui;

public class MyLabelActivity extends BaseAppCompatActivity {
}
