package com.example.kstxservice.ui;

public class SetActivity extends BaseAppCompatActivity {
}
