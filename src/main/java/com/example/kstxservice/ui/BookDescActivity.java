package com.example.kstxservice.ui;

public class BookDescActivity extends BaseAppCompatActivity {
}
