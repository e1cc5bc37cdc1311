{"success":1,"product":[{"pid":"101","name":"감사의 삶"},{"pid":"102","name":"기도의 능력"}]}
