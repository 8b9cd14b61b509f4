package com.lorleren.weddinginvitation

/**
 * The card editor for a saved landscape card.
 */
class ContentLandscapeSavedActivity : ContentPortraitActivity()
