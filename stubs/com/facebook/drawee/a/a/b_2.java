// Stands in for the obfuscated Fresco PipelineDraweeController: wraps the served controller.
package com.facebook.drawee.a.a;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;

public class b_2 extends com.facebook.drawee.c.a_2 {
    public b_2(PipelineDraweeController controller) {
        super(controller);
    }
}
