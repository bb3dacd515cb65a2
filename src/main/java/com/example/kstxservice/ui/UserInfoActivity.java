package com.example.kstxservice.ui;

public class UserInfoActivity extends BaseAppCompatActivity {
}
