// Stand-in for the GuideView highlight library (com.guideview, not served by Maven Central):
// the shape cut out of the dimmed overlay around a highlighted view.
package com.guideview;

public enum LightType {
    Rectangle
}
