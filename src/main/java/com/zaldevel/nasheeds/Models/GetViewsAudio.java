package com.zaldevel.nasheeds.Models;

/**
 * The answer of searchAudio and getAudioViews, which nothing reads.
 */
public class GetViewsAudio {
}
