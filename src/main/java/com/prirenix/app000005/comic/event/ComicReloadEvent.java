package com.prirenix.app000005.comic.event;

/**
 * Posted by the comic reader's load-failure panel: load the chapter again.
 */
public class ComicReloadEvent {
}
