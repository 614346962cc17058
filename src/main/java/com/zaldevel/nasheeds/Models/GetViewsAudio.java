package com.zaldevel.nasheeds.Models;

/**
 * The answer of getAsudioViews and getAudioViews, which nothing reads.
 */
public class GetViewsAudio {
}
