package com.example.kstxservice.internets;

/** Listener a story-tree list adapter keeps for its items. */
public interface StoryTreeItemInterface {
}
