package com.applovinui;

/** Stand-in for the state of a card of AppLovin's sample carousel UI; the stand-in view keeps none. */
public class InlineCarouselCardState {
}
