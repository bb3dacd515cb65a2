package com.example.kstxservice.ui;

public class StoryCommentsActivity extends BaseAppCompatActivity {
}
