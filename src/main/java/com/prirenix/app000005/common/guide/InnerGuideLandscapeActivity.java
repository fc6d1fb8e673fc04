package com.prirenix.app000005.common.guide;

/**
 * InnerGuideActivity for landscape pages: the manifest holds it in landscape.
 */
public class InnerGuideLandscapeActivity extends InnerGuideActivity {
}
