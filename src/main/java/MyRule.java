/*
 * PMD Java rule that reports one violation per class or interface body, its message giving the
 * number of method declarations found beneath it; it also declares a string property badName
 * defaulting to "foo".
 */
import net.sourceforge.pmd.lang.java.ast.ASTClassOrInterfaceBody;
import net.sourceforge.pmd.lang.java.ast.ASTMethodDeclaration;
import net.sourceforge.pmd.lang.java.ast.JavaNode;
import net.sourceforge.pmd.lang.java.rule.AbstractJavaRule;
import net.sourceforge.pmd.properties.StringProperty;

public class MyRule extends AbstractJavaRule {

    private static final StringProperty BAD_NAME
            = StringProperty.named("badName")
            .defaultValue("foo")
            .desc("The variable name that should not be used.")
            .uiOrder(1)
            .build();

    public MyRule() {
        definePropertyDescriptor(BAD_NAME);
        addRuleChainVisit(ASTClassOrInterfaceBody.class);
    }
    @Override
    public Object visit(ASTClassOrInterfaceBody node, Object data) {
        int total = 0;
        // Passing true crosses into nested classes. So a body with two methods and an inner class
        // holding one counts 3, while the inner body is visited on its own and counts 1.
        for (JavaNode item : node.children()) {
            total += item.findDescendantsOfType(ASTMethodDeclaration.class, true).size();
        }
        setMessage("Total methods in this class: " + total);
        addViolation(data, node, node.getImage());
        return data;
    }
}
