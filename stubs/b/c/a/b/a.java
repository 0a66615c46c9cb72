package b.c.a.b;

import base.common.app.context.AppContext;

/** Stand-in: the analytics SDK's other name for AppContext. */
public interface a extends AppContext {
}
